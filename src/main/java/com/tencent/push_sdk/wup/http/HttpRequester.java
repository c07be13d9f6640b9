/*
 * Runs one HTTP or HTTPS request for a MttRequest over HttpURLConnection and turns the reply into
 * a MttResponse. execute picks a direct or APN-proxy route, then sets the method, timeouts and
 * headers. It writes any POST body through fillPostBody, reads the status and headers with
 * parseHeaders, and wraps the body stream, unpacking gzip or deflate. The connection, request,
 * response and both streams stay in fields so close, or abort, can release them later. Each
 * execute overwrites those fields, so one instance serves one request at a time.
 */
package com.tencent.push_sdk.wup.http;

import com.tencent.push_sdk.net.ConnectionConfiguration;
import com.tencent.push_sdk.wup.utils.DeflateInputStream;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;
import com.tencent.push_sdk.wup.utils.UrlUtils;
import com.tencent.push_sdk.wup.utils.UserAgentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class HttpRequester extends Requester
{
	private static final String TAG = "HttpRequester";

	protected HttpURLConnection mHttpConnection;
	protected MttRequest mMttRequest;
	protected MttResponse mMttResponse;
	protected URL mUrl;
	protected MttInputStream mInputStream;
	private OutputStream mOutputStream;

	@Override
	public MttResponse execute(MttRequest mttRequest) throws Exception {
		// A null request returns null before anything is opened or recorded.
		if (mttRequest == null)	return null;
		// mNetworkStatus marks how far the request got: 1 on entry, 2 before headers, 3 after the
		// body, 4 once the response is built. An exception leaves the last stage in place.
		mttRequest.mNetworkStatus = 1;
		
		mMttRequest = mttRequest;

		setApn(Apn.getApnTypeS());
		
		//首先解析url
		String strTargetUrl = mMttRequest.getUrl();
		mUrl = UrlUtils.toURL(strTargetUrl);
		//如果是https加载安全证书
		if ( UrlUtils.isHttpsUrl(strTargetUrl))
		{
			//使用系统默认证书校验
			useSystemTrustStore(mttRequest);
			//设置域名校验
			HttpsURLConnection.setDefaultHostnameVerifier(new BrowserCompatHostnameVerifier());
		}

		LogUtils.d(TAG, "APN_TYPE : " + Apn.getApnType());
		
		Apn.ApnProxyInfo apnProxyInfo = Apn.getApnProxyInfo();
		if (apnProxyInfo.apnUseProxy)
		{
			strTargetUrl = mUrl.toString();
			//获取目标地址的主机头
			int hostEnd = strTargetUrl.indexOf("://") + 3;
			int pathEnd = strTargetUrl.indexOf('/', hostEnd);
			String host;
			String path;
			if (pathEnd < 0)
			{
				host = strTargetUrl.substring(hostEnd);
				path = "";
			}
			else
			{
				host = strTargetUrl.substring(hostEnd, pathEnd);
				path = strTargetUrl.substring(pathEnd);
			}

			if (apnProxyInfo.apnProxyType == 1)
			{
				LogUtils.d(TAG, "PROXY_TYPE : CT");
				// Proxy type 1 treats the APN proxy as a plain HTTP proxy on port 80, for http and
				// https targets alike.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apnProxyInfo.apnProxy, 80));
				mHttpConnection = (HttpURLConnection) mUrl.openConnection(proxy);
			}
			else if (UrlUtils.isHttpsUrl(strTargetUrl))
			{
				// An https request is tunnelled through the proxy's host and port, so it stays
				// encrypted.
				ConnectionConfiguration proxyAddress = new ConnectionConfiguration(apnProxyInfo.apnProxy);
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress.getHost(), proxyAddress.getPort()));
				mHttpConnection = (HttpURLConnection) mUrl.openConnection(proxy);
			}
			else
			{
				// For http, other proxy types call the proxy host directly with the original path,
				// and X-Online-Host carries the real host.
				URL url = new URL("http://" + apnProxyInfo.apnProxy + path);
				mHttpConnection = (HttpURLConnection) url.openConnection();
				// 设置host
				mHttpConnection.setRequestProperty("X-Online-Host", host);
			}
		}
		else
		{
			mHttpConnection = (HttpURLConnection) mUrl.openConnection();
		}

		mHttpConnection.setRequestMethod(mMttRequest.getMethodName());
		// Redirects are not followed, so a 3xx status reaches the caller, with its Location header
		// stored by parseHeaders.
		mHttpConnection.setInstanceFollowRedirects(false);
		mHttpConnection.setConnectTimeout(mConnectTimeout);
		mHttpConnection.setReadTimeout(mReadTimeout);
		mHttpConnection.setDoInput(true);
		// Only POST turns on output, which fillPostBody needs to open the body stream. The
		// request's own User-Agent is added only for other methods, and only when headers are not
		// being stripped.
		if (mMttRequest.getMethodName().equalsIgnoreCase("POST"))
		{
			mHttpConnection.setDoOutput(true);
		}
		else
		{
			if (mttRequest.getUserAgent() != null && !mIsRemoveHeader)
			{
				mttRequest.addHeader("User-Agent", mttRequest.getUserAgent());
			}
		}

		// Request type 104 gets the built-in User-Agent and asks for an unencoded body; the
		// decoding step below skips this same type.
		if (mttRequest.getRequestType() == 104)
		{
			// 设置useragent
			mttRequest.addHeader("User-Agent", UserAgentUtils.getUAString());
			// 设置不zip
			mttRequest.addHeader("Accept-Encoding","identity");

		}
		
		mttRequest.mNetworkStatus = 2;
		// Headers must be set before fillPostBody, since opening the output stream sends the
		// request and HttpURLConnection rejects setRequestProperty after connecting.
		fillHeader(mttRequest);

		try
		{
			fillPostBody(mttRequest);
		} 
		catch (OutOfMemoryError ex) 
		{
			throw ex;
		}
		
		mttRequest.mNetworkStatus = 3;
		// 解析响应头
	    mMttResponse = new MttResponse();	
	    // getResponseCode inside parseHeaders sends the request if it has not gone yet and blocks
	    // until the status line and headers arrive.
	    parseHeaders(mHttpConnection, mMttResponse);

	    InputStream is = null;
	    // getInputStream throws for error statuses such as 404, so the error stream is tried to
	    // still return the body. If both fail, the response has no stream.
	    try
	    {
	    	is = mHttpConnection.getInputStream();
	    } 
	    catch (IOException ie)
	    {
	    	ie.printStackTrace();
	    	try 
	    	{
	    		is = mHttpConnection.getErrorStream();
	    	} 
		    catch (Exception e)
		    {
				e.printStackTrace();
			}
	    }
		    
	    if (is != null) 
	    {
			// 如果是cup协议则数据不压缩
			if (mttRequest.getRequestType() != 104) 
			{
				String encoding = mHttpConnection.getContentEncoding();
				// Encodings match by lowercase substring, so GZIP or x-gzip also select gzip.
				// GZIPInputStream reads the gzip header when built, and a failure there is
				// rethrown.
				if (encoding != null && encoding.toLowerCase().indexOf("gzip") != -1) 
				{
					try 
					{
						is = new GZIPInputStream(is);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						throw e;
					}
				}
				else if (encoding != null && encoding.toLowerCase().indexOf("deflate") != -1)
				{
					is = new DeflateInputStream(is,0,false);
				}
			}
				
			mInputStream = new MttInputStream(is);
			mMttResponse.setInputStream(mInputStream);
		}
	    
	    mttRequest.mNetworkStatus = 4;
	    return mMttResponse;
	}
		
	/**
	 * A TLS context given null trust managers uses the platform's default trust store, and its
	 * socket factory becomes the default for HttpsURLConnection objects created afterwards.
	 * Failures are only printed.
	 */
	protected static void useSystemTrustStore(MttRequest mttRequest) throws Exception {
		try
		{
			final TrustManager[] trustManagers = null;
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends nothing unless the request is POST with post data. The body is multipart with the
	 * buffer's boundary when it uploads a file or has a boundary, otherwise URL-encoded form. In
	 * the multipart case, fixed-length streaming makes the connection expect exactly getLen bytes
	 * from sendTo.
	 */
	protected void fillPostBody(MttRequest mttRequest) throws IOException, InterruptedException
	{
		if ((mttRequest.getMethod() == MttRequest.METHOD_POST) && (mMttRequest.getPostData() != null)) 
		{
			IPostDataBuf postdata = mMttRequest.getPostData();
			String boundary = postdata.getBoundary();
			
			if (postdata.isUploadFile() || !StringUtils.isEmpty(boundary)) 
			{
				mHttpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			}
			else 
			{
				mHttpConnection.setRequestProperty(
						"Content-Type",
						"application/x-www-form-urlencoded");
			}
			mHttpConnection.setRequestProperty("Content-Length",
					String.valueOf(postdata.getLen()));
			
			
			if (postdata.isUploadFile() || !StringUtils.isEmpty(boundary))
			{
				mHttpConnection.setFixedLengthStreamingMode(postdata.getLen());
			}

			if (postdata.hasValidData())
			{
				mOutputStream = mHttpConnection.getOutputStream();
				if (mttRequest.getIsBackgroundRequest())
				{
					postdata.sendTo(mOutputStream, true);
				} 
				else {
					postdata.sendTo(mOutputStream);
				}
			}
		}
	}

	/**
	 * The request first adds its required headers, shaped by the remove-header, cookie and debug
	 * flags; then every entry of its header map is copied onto the connection.
	 */
	protected void fillHeader(MttRequest mttRequest) 
	{
		// 增加必须头
		mMttRequest.addHeaders(mIsRemoveHeader, mCookieEnable, Q_DEBUG);
		
		// 设置用户自己的头
		Map<String, String> headers = mttRequest.getHeaders();
		for (Map.Entry<String, String> entry : headers.entrySet()) 
		{
			mHttpConnection
					.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public MttResponse getResponse() {
		return mMttResponse;
	}

	/**
	 * A null connection leaves the response untouched. Retry-After and Content-Length go through
	 * StringUtils.parseLong with 0 as the fallback value; Retry-After: 120, for example, stores
	 * 120.
	 */
	protected void parseHeaders(HttpURLConnection httpConn, MttResponse mttResponse) throws Exception
	{
		if (httpConn != null)
		{
			mttResponse.setFlow(httpConn.getHeaderFields());
			mttResponse.setStatusCode(httpConn.getResponseCode());
			//得到重试时间
			String retryTime = httpConn.getHeaderField("Retry-After");
			long time = StringUtils.parseLong(retryTime, 0L);
			mttResponse.setRetryAfter(time);
			mttResponse.setLocation(httpConn.getHeaderField("Location"));
			mttResponse.setServer(httpConn.getHeaderField("Server"));
			//获取数据长度
			String contentLength = httpConn.getHeaderField("Content-Length");
			long contentLen = StringUtils.parseLong(contentLength,0L);
			mttResponse.setContentLength( contentLen );
			mttResponse.setContentEncoding(httpConn.getHeaderField("Content-Encoding"));
			mttResponse.setCharset(httpConn.getHeaderField("Charset"));
			mttResponse.setTransferEncoding(httpConn.getHeaderField("Transfer-Encoding"));
			mttResponse.setLastModify(httpConn.getHeaderField("Last-Modified"));
			mttResponse.setByteRanges(httpConn.getHeaderField("Byte-Ranges"));
			mttResponse.setCacheControl(httpConn.getHeaderField("Cache-Control"));
			mttResponse.setConnection(httpConn.getHeaderField("Connection"));
			mttResponse.setContentRange(httpConn.getHeaderField("Content-Range"));
			mttResponse.setContentDisposition(httpConn.getHeaderField("Content-Disposition"));
			mttResponse.setETag(httpConn.getHeaderField("ETag"));
			mttResponse.setQSZip(httpConn.getHeaderField("QQ-S-ZIP"));
			mttResponse.setQEncrypt(httpConn.getHeaderField("QQ-S-Encrypt"));
			// 获取响应内容类型
			String strContentType = httpConn.getHeaderField("Content-Type");
			ContentType contentType = parseContentType(strContentType, httpConn
					.getURL().toString());
			mttResponse.setContentType(contentType);
		}
	}

	/**
	 * Tears down in order: response stream, body stream, upload cancel so a running sendTo copy
	 * loop stops, then disconnect. Each step catches its own failure so later steps still run.
	 */
	@Override
	public void close() 
	{
		if (mInputStream != null) 
		{
			try 
			{
				mInputStream.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (mOutputStream != null) 
		{
			try 
			{
				mOutputStream.close();
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		
		
		if ( mMttRequest != null )
		{
			if ((mMttRequest.getMethod() == MttRequest.METHOD_POST) && (mMttRequest.getPostData() != null))
			{
				//cancel upload
				IPostDataBuf postdata = mMttRequest.getPostData();
				postdata.cancel();
			}
		}
		if (mHttpConnection != null)
		{
			try
			{
				mHttpConnection.disconnect();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			catch (Error error)
			{
				error.printStackTrace();
			}
		}
	}

	@Override
	public void abort() 
	{
		close();
	}
}
