/*
 * Creates post-data buffers and derives a file name and MIME type from a content: or file: URI
 * string, as used for multipart file parts.
 */
package com.tencent.push_sdk.wup.http;

import android.content.Context;
import android.net.Uri;

import com.tencent.push_sdk.wup.utils.FileUtils;

public class PostDataBuilder {

	public static IPostDataBuf create() {
		return new PostDataNormalBuf();
	}
	
	// 获取文件名
	public static String getUriFileName( Context context, String aUriStr )
	{
		// addfile的名字是 " 文件名 . ext"
		String ret = "";
		if ( context == null || aUriStr == null )
			return ret;
		// uri串可能被编码过
		String uriStr = Uri.decode(aUriStr);
		if ( uriStr.toLowerCase().startsWith( "content:" ) )
		{
			Uri uri = Uri.parse(uriStr);
			String sType = context.getContentResolver().getType(uri);
			if ( sType == null ) {
				return ret;
			}
			ret = uriStr.substring(uriStr.lastIndexOf("/") + 1) + "." + sType.substring( sType.lastIndexOf("/") + 1);
		}
		else if ( uriStr.toLowerCase().startsWith( "file:" ) )
		{
			ret = uriStr.substring(uriStr.lastIndexOf("/") + 1);
		}
		
		return ret;
	}
	
	public static String getUriType( Context context, String aUriStr ) 
	{
		// Null input or any other scheme keeps application/octet-stream.
		String sType = "application/octet-stream";
		if ( context == null || aUriStr == null )
			return sType;
		if ( aUriStr.toLowerCase().startsWith( "content:" ) ) 
		{
			// getType gives null for an unknown content URI, which keeps the default.
			String type = context.getContentResolver().getType(Uri.parse(aUriStr));
			if ( type != null )
				sType = type;
		}
		else if ( aUriStr.toLowerCase().startsWith( "file:" ) )
		{
			ContentType ct = FileUtils.getContentType(aUriStr);					
			sType = ct.getType() + "/" + ct.getTypeValue();
		}
		return sType;
	}	
	
}
