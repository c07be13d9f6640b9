/*
 * Serializes one play record as a Jce struct: the page URL, two ints, a nested base-info struct, a
 * quality struct, a list of operate entries and a save time, under tags 0 to 6. readFrom decodes
 * the nested values by passing the static cache_ objects as type templates; each template is
 * created once and then shared by every instance.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

public final class VideoStatPlayInfo extends JceStruct implements Cloneable {

    static VideoStatQualityNew cache_stVideoStatQuality = null;
    static VideoStatBaseInfo cache_videoBaseInfo = null;
    static ArrayList<VideoStatOperate> cache_videoOperate = null;

    public String sWebUrl = "";	// 页面资源URL
    public int iFrom = 0;
    public int iSniff = 0;
    public VideoStatBaseInfo videoBaseInfo = null;
    public VideoStatQualityNew stVideoStatQuality = null;
    public ArrayList<VideoStatOperate> videoOperate = null;
    public long lSaveTime = 0;
    
    public VideoStatPlayInfo() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // sWebUrl is written with no null check, unlike the nested fields, and readFrom treats tag
        // 0 as required.
        jceOutputStream.write(sWebUrl, 0);
        jceOutputStream.write(iFrom, 1);
        jceOutputStream.write(iSniff, 2);
        // Null nested values are left out, and their tags are read back as optional.
        if (null != videoBaseInfo) {
			jceOutputStream.write(videoBaseInfo, 3);
		}
        if (null != stVideoStatQuality) {
        	jceOutputStream.write(stVideoStatQuality, 4);
		}
        if (null != videoOperate) {
        	jceOutputStream.write(videoOperate, 5);
		}
        jceOutputStream.write(lSaveTime, 6);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
    	// The true argument makes tag 0 mandatory; every later tag is read as optional.
    	sWebUrl = jceInputStream.readString(0,true);
    	iFrom = jceInputStream.read(iFrom, 1, false);
    	iSniff = jceInputStream.read(iSniff, 2, false);
    	
    	// The static templates are created lazily on the first read and then reused by every later
    	// call.
    	if (cache_videoBaseInfo == null) {
    		cache_videoBaseInfo = new VideoStatBaseInfo();
    	}
    	videoBaseInfo = (VideoStatBaseInfo) jceInputStream.read(cache_videoBaseInfo, 3, false);
    	
    	if (null == cache_stVideoStatQuality) {
    		cache_stVideoStatQuality = new VideoStatQualityNew();
		}
    	stVideoStatQuality = (VideoStatQualityNew) jceInputStream.read(cache_stVideoStatQuality, 4, false);
    	
    	// the list template needs one element so the reader knows the element type
    	if (null == cache_videoOperate) {
    		cache_videoOperate = new ArrayList<VideoStatOperate>();
    		cache_videoOperate.add(new VideoStatOperate());
		}
    	videoOperate = (ArrayList<VideoStatOperate>) jceInputStream.read(cache_videoOperate, 5, false);
    	
    	lSaveTime = jceInputStream.read(lSaveTime, 6, false);
    }

}
