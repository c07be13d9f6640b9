/*
 * Sends WUP requests, alone or as a batch, as tasks on the TaskManager and routes each finished
 * task's reply back to the callbacks of the requests that made it. A send call serializes the
 * request data, and a batch's blobs are merged into one body. doSendTask wraps the body in a
 * WUPTask that carries the request as its bind object and the number of packets expected. The
 * single static observer reads both back when the task completes or fails. It then decodes the
 * reply into one WUPResponse, or splits it into several, and calls onWUPTaskSuccess or
 * onWUPTaskFail on each matching request.
 */
package com.tencent.push_sdk.wup;

import com.tencent.lightapp.wup.taf.UniPacket;
import com.tencent.lightapp.wup.taf.UniPacketEx;
import com.tencent.push_sdk.wup.task.Task;
import com.tencent.push_sdk.wup.task.TaskManager;
import com.tencent.push_sdk.wup.task.TaskObserver;
import com.tencent.push_sdk.wup.task.WUPTask;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class WUPTaskProxy 
{
	/**
	 * One stateless observer instance is attached to every task this class creates, so all
	 * completions and failures pass through it.
	 */
	private static  WUPTaskObserver   mWUPTaskObserver = new WUPTaskObserver(); 
	private static final  String TAG="WUPTaskProxy";
	
	/**
	 * Counter shared by every send path; each serialized request takes the next value, starting at
	 * 0.
	 */
	private static int   mRequestId = 0;
	private static String mWupServer = "http://wup.example:8080";
	
	/**
	 * Returns the current id and then increments it, so the first caller gets 0 and the next gets
	 * 1.
	 */
	private static int getRequestId()
	{
		return mRequestId++;
	}
	
	/**
	 * Returns true once a task has been queued; an empty list, or a list whose requests all
	 * serialize to null, queues nothing and returns false.
	 */
	public static boolean send(MultiWUPRequest request)
	{
		boolean  isOK = false;
		ArrayList<WUPRequest>  lstRequests = request.getRequests();
		if(lstRequests!=null)
		{
			// A one-entry batch is sent as a plain request, so that request rather than the batch
			// becomes the task's bind object and receives the callback directly.
			if(lstRequests.size()==1)
			{
				WUPRequest theOnlyRequest = lstRequests.get(0);
				if(theOnlyRequest!=null)
				{
					isOK = WUPTaskProxy.send(theOnlyRequest);
				}
			}
			else
			{
				// Requests whose serialized data is null are skipped. The packet count passed on
				// is the size of the request list, so a batch stays a batch even when one blob is left.
				ArrayList<byte[]>   lstDatas = new ArrayList<byte[]>();
				
				Iterator<WUPRequest> iter = lstRequests.iterator();
				while(iter.hasNext())
				{
					WUPRequest req = iter.next();
					
 					// Every request in the batch is serialized with its own request id before the
 					// blobs are concatenated.
 					byte[]  data = req.getPostDataFromWUPRequest(WUPTaskProxy.getRequestId());
					if(data!=null)
						lstDatas.add(data);
				}
				
				if(lstDatas.size()>0)
				{
					byte[] allData = ByteUtils.mergeListByteData(lstDatas);
					if(allData!=null)
					{
						// The whole MultiWUPRequest is bound to the task, and the packet count
						// tells onTaskCompleted to split the reply into at most that many packets.
						WUPTaskProxy.doSendTask(allData,request,lstRequests.size());
						isOK = true;
					}
				}
				
			}
		}
		return isOK; 
	}
	
	/**
	 * Send a new wup request
	 */
	
	public static boolean send(WUPRequest request)
	{
		boolean output = false;
		
		LogUtils.d("TaskCenter : ","got a new request");
		if (request != null)
		{
			byte[] data=null;
			
			// Prebuilt post data is sent as-is and consumes no request id; only a request without
			// it is serialized here.
			if(request.getPostData()!=null)
			{
				data = request.getPostData();
			}
			else
			{
				data = request.getPostDataFromWUPRequest(WUPTaskProxy.getRequestId());
			}
			
			if(data!=null)
			{ 
				// A packet size of 1 makes the observer take the single-response path.
				doSendTask(data,request,1);
				output = true;
			}
		}

		return output;
	}
	
	/**
	 * Dispatches task outcomes by the packet size that doSendTask stored on the task; only
	 * completion and failure do any work.
	 */
	private static class WUPTaskObserver implements TaskObserver
	{

		@Override
		public void onTaskCreated(Task task) {
		}

		@Override
		public void onTaskStarted(Task task) {
		}

		@Override
		public void onTaskProgress(Task task) {
		}

		@Override
		public void onTaskCompleted(Task task) {
			LogUtils.d("TaskCenter : ","task success");
			
			if((  (WUPTask)task ).getPacketSize()==1)
			{
				LogUtils.d("TaskCenter : ","single task");
				
				//将task绑定的WUP请求包取出
				WUPRequest request = (WUPRequest) ((WUPTask) task).getBindObject();
				// A null response means the body was 4 bytes or fewer or failed to decode.
				WUPResponse response = WUPTaskProxy.decode((WUPTask) task,request);
				
				if(request!=null&&response!=null)
				{
				    IWUPRequestCallBack  requestCallBack = request.getRequestCallBack();
				    if(requestCallBack !=null)
				    {
				    	requestCallBack.onWUPTaskSuccess(request,response );
				    }
				}
				else if(request!=null)
				{
					// A body that gives no response counts as a failure.
					onTaskFailed(task);
				}
			}
			else
			{
				// For packet sizes other than 1, doSendTask was given the MultiWUPRequest, so the
				// bind object can be cast to it.
				MultiWUPRequest multiWUPRequest = (MultiWUPRequest) ((WUPTask) task).getBindObject();
								
				ArrayList<WUPResponse> lstWUPResponse = WUPTaskProxy.decode((WUPTask) task,((WUPTask) task).getPacketSize(),multiWUPRequest);
								
				// A null or empty response list goes to onTaskFailed, which fails every request in
				// the batch.
				if(multiWUPRequest!=null&&lstWUPResponse!=null&&lstWUPResponse.size()>0)
				{
					ArrayList<WUPRequest> lstWUPRequests = multiWUPRequest.getRequests();
					
					if(lstWUPRequests!=null&&lstWUPRequests.size()>0)
					{
						Iterator<WUPResponse> iterResponse = lstWUPResponse.iterator();
						
						while(iterResponse.hasNext())
						{
							WUPResponse response = iterResponse.next();
							
							LogUtils.d("WUPRequestCallBack", response.getFuncName());
							
							Iterator<WUPRequest> iter = lstWUPRequests.iterator();
							while(iter.hasNext())
							{
								WUPRequest request = iter.next();
								
								// Each response goes to the first request that has not yet replied
								// and whose function and servant names match. For example, two
								// requests for the same function receive two matching responses in
								// list order. A request that no response matches gets no callback
								// at all.
								if(request.getHasReplied()==false&&StringUtils.isStringEqual(request.getFuncName(), response.getFuncName())
									&&StringUtils.isStringEqual(request.getServerName(), response.getServantName()))
								{
									IWUPRequestCallBack  requestCallBack = request.getRequestCallBack();
								    if(requestCallBack !=null)
								    {
								    	requestCallBack.onWUPTaskSuccess(request,response);
								    }
								    
								    // Marking the request as replied keeps a later response with
								    // the same names from being delivered to it again.
								    request.setHasReplied(true);
								    
								    break;
								    
								}
							}
						}
					}
				}
				else if(multiWUPRequest!=null)
				{
					onTaskFailed(task);
				}
				
			}
		}

		@Override
		public void onTaskFailed(Task task) {
			// A MultiWUPRequest is a WUPRequest too, so the cast holds before the packet size is
			// checked.
			WUPRequest request = (WUPRequest) ((WUPTask) task).getBindObject();
			
			String failFunctionName = request.getFuncName();
			LogUtils.d("TaskCenter","task fail "+failFunctionName);
			
			// A batch fails each of its requests.
			if((  (WUPTask)task ).getPacketSize()==1)
			{
			
				//将task绑定的WUP请求包取出
				if(request!=null)
				{
					request.setNetworkStatus(task.getNetworkStatus());
					request.setFailedReason(task.failedReason());
					
				    IWUPRequestCallBack  requestCallBack = request.getRequestCallBack();
				    if(requestCallBack !=null)
				    {
				    	requestCallBack.onWUPTaskFail(request);
				    }
				}
			}
			else
			{
				MultiWUPRequest multiWUPRequest = (MultiWUPRequest) ((WUPTask) task).getBindObject();
				
				
				
				if(multiWUPRequest!=null)
				{
					ArrayList<WUPRequest> lstWUPRequests = multiWUPRequest.getRequests();
					if(lstWUPRequests!=null&&lstWUPRequests.size()>0)
					{
						
						Iterator<WUPRequest> iter = lstWUPRequests.iterator();
						while(iter.hasNext())
						{
							request = iter.next();
							// The walk stops at the first null entry, so requests after it get no
							// failure callback.
							if(request==null)
								break;
							
							// Network status and failure reason are copied from the task onto each
							// request so the callback can read them from the request.
							request.setNetworkStatus(task.getNetworkStatus());
							request.setFailedReason(task.failedReason());
							
						    IWUPRequestCallBack  requestCallBack = request.getRequestCallBack();
						    if(requestCallBack !=null)
						    {
						    	requestCallBack.onWUPTaskFail(request);
						    }
						}
						
					}
				}
				
			}
			
		}

		@Override
		public void onTaskExtEvent(Task task) {
		} 

		
	}
	
	/**
	 * Decodes a whole reply body as one UniPacket, using the task's encoding. Returns null on a
	 * decode exception or out-of-memory error; otherwise it returns a response carrying the return
	 * code, flow and APN data, and optional context.
	 */
	public static WUPResponse decode(WUPTask task,WUPRequest request)
	{
		WUPResponse rsp = null;
		byte[] rspData = task.getResponseData();
		// Bodies of 4 bytes or fewer are not decoded and this method returns null, as it does
		// for a body that fails to decode.
		if (rspData != null && rspData.length > 4)
		{
			rsp = null;
			
			
			UniPacket uniPacket = new UniPacket();
			
			try
			{
				// WUP协议编码名：gbk/utf8(默认)
				uniPacket.setEncodeName(task.getEncodeName());
			    uniPacket.decode(rspData);
			    LogUtils.d(TAG, "UniPacket:"+uniPacket.toString());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
			catch(OutOfMemoryError error)
			{
				error.printStackTrace();
				return null;
			}
			
			// The return code is read through the request's class loader when one is set.
			Integer ret = 0;
			
			// With a plugin class loader the return code is read through that loader.
			ClassLoader loader = request.getClassLoader();
			
			if(loader==null)
			{
				//正常应用
				ret =  uniPacket.get("");
			}
			else
			{
				//支持插件
				ret = uniPacket.get("", false, loader);
			}
			
			if(loader!=null)
			{
				rsp = new WUPResponse(uniPacket,loader);
			}
			else
			{
				rsp = new WUPResponse(uniPacket);
			}
			
			rsp.setFlow(task.getFlow());
			rsp.setApn(task.getApn());
			rsp.setNeedStatFlow(task.getNeedStatFlow());
                        
			// The same bytes are decoded a second time as a UniPacketEx, in utf8, only to extract
			// the context.
			UniPacketEx uniPacketContext = new UniPacketEx();
			
			try
			{
				//context的解码需要utf8
				uniPacketContext.setEncodeName("utf8");
				uniPacketContext.decode(rspData);
				
				Integer errCode = 0;
				
				if(loader==null)
				{
					//正常应用
					errCode = uniPacketContext.get("");
				}
				else
				{
					//支持插件
					errCode = uniPacketContext.get("",false,loader);
				}
				
				// The CMD_FEATURE context is attached only when this second packet reports code 0.
				if(errCode!=null&&errCode==0)
				{
					//context需要返回
					rsp.setContextFeature( uniPacketContext.getContext("CMD_FEATURE"));
				}
			}
			catch(Exception ex)
			{
				// A failure in the context decode is only logged, and the response from the first
				// decode is still returned.
				LogUtils.e(TAG,ex);
			}
			catch(OutOfMemoryError error)
			{
				error.printStackTrace();
			}
			
			rsp.setReturnCode(ret);
		} 
		else
		{
			LogUtils.d(TAG, "rspData == null");
		}

		return rsp;
	}
	
	
	/**
	 * Splits a batched reply into at most iPacketNum responses in the order they appear in the
	 * body. Returns null when there is no body, otherwise a list that may hold fewer responses
	 * than requested.
	 */
	static ArrayList<WUPResponse> decode(WUPTask task,int iPacketNum,WUPRequest request)
	{
		ArrayList<WUPResponse> output = null;
		byte[] rspData = task.getResponseData();
				
		if (rspData != null && rspData.length >=0)
		{
			output = new ArrayList<WUPResponse>();
			
			byte[] currentData = rspData;
			
			// Any decode exception, negative packet size or out-of-memory error ends the loop
			// early and keeps the responses already decoded.
			for(int i=0;i<iPacketNum;i++)
			{			
				WUPResponse rsp = null;
				
				UniPacket uniPacket = new UniPacket();
				
				try
				{
					uniPacket.setEncodeName(task.getEncodeName());
				    uniPacket.decode(currentData);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					break;
				}
				
				// getPacketSize gives the bytes this packet used. For a 100-byte body whose first
				// packet takes 40 bytes, the next pass decodes the remaining 60.
				int  nextIndex = uniPacket.getPacketSize();
				
				if(nextIndex<0)
					break;
				
				try
				{
					int tempDataLength = currentData.length - nextIndex;
					if (tempDataLength >= 0)
					{
						byte[] tempData = new byte[tempDataLength];
						System.arraycopy(currentData, nextIndex, tempData, 0, tempData.length);
						currentData = tempData;
					}
				}
				catch(OutOfMemoryError ex)
				{
					ex.printStackTrace();
					break;
				}
				
				Integer ret = 0;
				
				ClassLoader loader = request.getClassLoader();
				
				if(loader==null)
				{
					//正常应用
					ret =  uniPacket.get("");
				}
				else
				{
					//支持插件
					ret = uniPacket.get("", false, loader);
				}
				
				rsp = new WUPResponse(uniPacket,loader);
				rsp.setReturnCode(ret);
				
				output.add(rsp);
				
				rsp.setFlow(task.getFlow());
                rsp.setNeedStatFlow(task.getNeedStatFlow());
			}
		}
		
		return output;
	}
	
	/**
	 * Builds a WUPTask from the body and the request's settings and queues it on the TaskManager
	 * singleton; it returns without waiting for the network.
	 */
	private static void doSendTask(byte[] data,WUPRequest request,int iPacketSize)
	{
		LogUtils.d("TaskCenter : ", "=======  a new WUPTask is been creating now  =======");
		WUPTask wupTask = new WUPTask(data, request.getNeedEncrypt(),request.getIsFromService(), request.getQua(),
				request.getGuid());
		

		wupTask.addObserver(WUPTaskProxy.mWUPTaskObserver);
		wupTask.setTaskType(request.getType());
		// The observer reads this bind object and the packet size back to find which requests the
		// reply belongs to.
		wupTask.setBindObject(request);
		wupTask.setNeedNotifyCanceled(request.getNeedNotifyIfCanceled());
		wupTask.setRetry(request.getNeedRetry());
		wupTask.setUrl(request.getUrl());
		if(request.getNeedCloseConnection())
			wupTask.setConnectionClose();
		
		wupTask.setNeedStatFlow(request.getNeedStatFlow());
		wupTask.setPacketSize(iPacketSize);
		
		wupTask.setIsBackgroundTask(request.getIsBackgroundTask());
		
		//WUP协议编码名：gbk/utf8(默认)
		wupTask.setEncodeName(request.getEncodeName());
		

		wupTask.setRequestName(request.getRequestName());
		
		TaskManager.getInstance().addTask(wupTask);

		LogUtils.d("TaskCenter", "=======  new WUPTask has been created  =======");

	}
}
