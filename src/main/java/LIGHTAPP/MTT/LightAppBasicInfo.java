/*
 * A Jce struct describing how an app is shown: its identity, name, description and icon, its title
 * and toolbar flags, score, display mode, share link, image list and startup mode. writeTo emits
 * the fields at tags 0 to 13 in declaration order, and readFrom reads back the same tags, so a new
 * field needs a fresh tag in both methods. String and list fields are only written when non-null.
 * Every tag is read as optional.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

public final class LightAppBasicInfo extends JceStruct
{
	//AppId
	public int iAppId = 0;
	
	//微应用类型
	public int eType = 0;
	
	//微应用名字
    public String sName = "";
	
    //微应用描述
    public String sDesc = "";
    
    //微应用Icon地址
    public String sIconUrl = "";
    
    //微应用顶部显示信息时间
    public int iTipShowTime = 0;
	
	//微应用顶部是否显示logo和刷新按钮
    public boolean bHasTitle = false;
	
	//微应用顶部评分显示
    public float fScore = 0;
	
	//微应用底部是否显示工具条
    public boolean bHasTool = true;
	
	//微应用是否显示状态
    public boolean bShowStatus = true;
    
    // 微应用转码模式
    public int iShowMode = 0;

    // 微应用分享出去链接
    public String sShareUrl = "";
    
    // 微应用图片
    public ArrayList<String> vImages = null;
    
    // 微应用启动模式
    public int eStartupMode = 0;
	
	public LightAppBasicInfo()
	{
        
	}
   
	/**
	 * The numeric and boolean fields at tags 0, 1, 5 to 10 and 13 are always written. Only the
	 * strings and the list can be left out.
	 */
	public void writeTo(JceOutputStream _os)
	{        
		_os.write(iAppId, 0);
		_os.write(eType, 1);
		if(null != sName)
		{
			_os.write(sName, 2);
        } 

		if(null != sDesc)
		{
			_os.write(sDesc, 3);
        } 
		
		if(null != sIconUrl)
		{
			_os.write(sIconUrl, 4);
        } 
		_os.write(iTipShowTime, 5);
		_os.write(bHasTitle, 6);
		_os.write(fScore, 7);
		_os.write(bHasTool, 8);
		_os.write(bShowStatus, 9);
		_os.write(iShowMode, 10);

		if(null != sShareUrl)
		{
			_os.write(sShareUrl, 11);
        }
		// A null list leaves tag 12 absent instead of writing an empty list.
		if(null != vImages)
		{
			_os.write(vImages, 12);
        }
				
		_os.write(eStartupMode, 13);
	}

	/**
	 * Each primitive read receives the field's current value, which also gives the stream the
	 * value's type.
	 */
	public void readFrom(JceInputStream _is)
	{   	
		iAppId = _is.read(iAppId, 0, false);
		
		eType = _is.read(eType, 1, false);
		
		sName = _is.readString(2, false);
		
		sDesc = _is.readString(3, false);
		
		sIconUrl = _is.readString(4, false);
		
		iTipShowTime = _is.read(iTipShowTime, 5, false);
		
		bHasTitle = _is.read(bHasTitle, 6, false);
		
		fScore = _is.read(fScore, 7, false);
		
		bHasTool = _is.read(bHasTool, 8, false);
		
		bShowStatus = _is.read(bShowStatus, 9, false);
		
		iShowMode = _is.read(iShowMode, 10, false);

		sShareUrl = _is.readString(11, false);
		
		// This prototype list holding one empty string tells the stream that tag 12 decodes as a
		// list of strings. It is built once and shared by all instances.
		if (null == cachedVImages) 
		{
			cachedVImages = new ArrayList<String>();
			cachedVImages.add("");
        }
		// The stream returns Object, so a cast is needed, and it is unchecked against the element
		// type.
		vImages = (ArrayList<String>) _is.read(cachedVImages, 12, false);
		
		eStartupMode = _is.read(eStartupMode, 13, false);
	}  
	
	static ArrayList<String> cachedVImages;

}
