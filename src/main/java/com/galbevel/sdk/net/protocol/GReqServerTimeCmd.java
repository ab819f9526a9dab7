/*
 * Builds the server-time request: the shared 10-byte header followed by the client version as a
 * 4-byte int.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataOutputStream;

import java.io.IOException;

public class GReqServerTimeCmd extends GServerCmd
{
	private int						clientVer	= 0;

	public GReqServerTimeCmd(int clientVer)
	{
		this.clientVer = clientVer;
		scmd = eVMP_ReqServerTimeMessage;
	}

	@Override
	public boolean write(LittleEndianDataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeInt(clientVer);
		dos.flush();
		return true;
	}

	@Override
	public int getLength()
	{
		// Gives 10 + 4 = 14 bytes, so the header field written by the base class is 14 - 4 = 10.
		return super.getLength() + 4;
	}

	public String toString()
	{
		return super.toString() + " clientVer=" + clientVer;
	}
}
