/*
 * Builds the upload request. After the base header, write sends a 2-byte size, a 1-byte flag and
 * the char data, in that order.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataOutputStream;

import java.io.IOException;

public class GReqServerUploadCmd extends GServerCmd
{
	private short		size;
	private byte		byFlag;
	private char[]	data;

	public GReqServerUploadCmd(short size, byte flag, char[] data)
	{
		this.size = size;
		byFlag = flag;
		this.data = data;
		scmd = eVMP_ReqServerUploadMessage;
	}

	@Override
	public boolean write(LittleEndianDataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeShort(size);
		dos.writeByte(byFlag);
		dos.writeChars(data);
		dos.flush();
		return true;
	}

	@Override
	public int getLength()
	{
		// Counts one byte per element of data. With null data the length is 10 + 2 + 1 = 13; with
		// 5 chars it is 18. The size field is sent as given, and nothing here ties it to
		// data.length.
		if (data == null)
			return super.getLength() + 2 + 1;
		else
			return super.getLength() + 2 + 1 + data.length ;
	}

	@Override
	public String toString()
	{
		if (data == null)
		{
			return super.toString() + " size=" + size + " byFlag=" + byFlag + " data=null";
		}
		else
			return super.toString() + " size=" + size + " byFlag=" + byFlag + " data=" + new String(data);
	}
}
