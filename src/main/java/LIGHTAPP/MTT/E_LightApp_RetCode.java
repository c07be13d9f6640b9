/*
 * Return codes for operations in this package: 0 means success and negative values mean failure.
 * The codes are not contiguous, with -3 to -7 unused.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_LightApp_RetCode implements Serializable
{
	//成功返回
  	public final static int _E_LRT_OK = 0;  	

	//无变更
	public final static int _E_LRT_NO_CHANGE = -9;

	//服务器内部错误
	public final static int _E_LRT_SERVER_ERR = -8;

	//非法参数
	public final static int _E_LRT_INVALID_PARAM = -2;
			
	//资料无
	public final static int _E_LRT_NOT_FOUND = -1;
}
