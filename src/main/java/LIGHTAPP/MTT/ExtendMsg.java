/*
 * A Jce struct that carries one opaque byte array at tag 0. writeTo and readFrom must use the same
 * tag so that a written message reads back into the same field.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

//扩展消息区数据
public final class ExtendMsg extends JceStruct
{    
	//透传数据区
	public byte[] vData = null;

	public ExtendMsg()
	{

	}
   
	public void writeTo(JceOutputStream _os)
	{        
		// When vData is null, tag 0 is omitted from the output entirely.
		if(null != this.vData)
		{
			_os.write(vData, 0);
        }      
	}

	public void readFrom(JceInputStream _is)
	{
		// A one-element byte array created once and shared by all instances. It only tells the
		// stream to read tag 0 as a byte array.
		if (null == cachedVData) 
		{
			cachedVData = new byte[1];
        }   
        
        // The false argument makes tag 0 optional, so a message without it does not fail to
        // decode.
        this.vData = _is.read(cachedVData, 0, false);

	}  
	
	static byte[] cachedVData;

}
