/*
 * Answers requests from local sources without the network. A localhost URL opens an app asset by
 * its path, and a file URL opens a file on disk. Any opened stream comes back as a status 200
 * text/html response whose reads are not counted as traffic.
 */
package com.tencent.push_sdk.wup.http;

import android.content.res.AssetManager;
import android.net.Uri;

import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.wup.utils.UrlUtils;

import java.io.FileInputStream;
import java.io.InputStream;

public class LocalRequester extends Requester 
{
	private static final String TAG = "LocalRequester";
	
	protected int mResponseCode;	

	public LocalRequester() 
	{
		
	}

	@Override
	public void close() 
	{
	}

	@Override
	public MttResponse execute(MttRequest mttRequest)
	{
		if (mttRequest == null) return null;
		
		setApn(Apn.APN_NONE);
		MttResponse mMttResponse = null;
		try 
		{
			String url = mttRequest.getUrl();
			String host = UrlUtils.getHost(url);
			// A null host returns null before any source is checked. When neither source matches
			// or opening fails, the response stays null and is returned as such.
			if(host == null) return null;
			
			InputStream is = null;
			if(host.equalsIgnoreCase("localhost"))
			{
		        // asset file
				String filePath = UrlUtils.getPath(url);
		        AssetManager am = QBPushManager.getContext().getAssets();
		        is = am.open(filePath);
			}
			else if (UrlUtils.isFileUrl(url))
			{
				String filePath = UrlUtils.getPath(url);
				// File paths are percent-decoded so escaped characters match real file names; a plus
				// sign stays a plus sign.
				filePath = Uri.decode(filePath);
				is = new FileInputStream(filePath);
			}
			//create the response
			if(is != null)
			{
				mMttResponse = new MttResponse();
				mMttResponse.setStatusCode(200);
				mMttResponse.setContentType(new ContentType("text", "html", mMttResponse.getContentEncoding()));
				mMttResponse.setInputStream(new MttInputStream(is, false));
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return mMttResponse;
	}

	@Override
	public void abort() {

	}
}
