/*
 * Base of every request and reply here. It reads and writes the 10-byte header: a 4-byte length, a
 * 1-byte main command, a 1-byte sub-command and a 4-byte timestamp. Subclasses call super.read or
 * super.write first, then handle their own fields.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataInputStream;
import com.galbevel.sdk.io.LittleEndianDataOutputStream;

import java.io.IOException;

public class GServerCmd implements IServerCmd
{
	protected static final int	eVMP_ReqServerTimeMessage		= 1;

	protected static final int	eVMP_RtnServerTimeMessage		= 2;

	protected static final int	eVMP_ReqServerVerifyMessage	= 3;

	protected static final int	eVMP_RtnServerVerifyMessage	= 4;

	protected static final int	eVMP_ReqServerUploadMessage	= 5;

	protected static final int	eVMP_RtnServerUploadMessage	= 6;
	protected static final int	VOICE_MESSAGE_USERCMD				= 0xfc;

	protected int								header;
	protected byte							lcmd								= (byte) VOICE_MESSAGE_USERCMD;
	protected byte							scmd;
	protected int								timeStamp;

	@Override
	public boolean read(LittleEndianDataInputStream dis) throws IOException
	{
		header = dis.readInt();
		lcmd = dis.readByte();
		scmd = dis.readByte();
		timeStamp = dis.readInt();
		return true;
	}

	@Override
	public boolean write(LittleEndianDataOutputStream dos) throws IOException
	{
		// getLength dispatches to the subclass, so the header holds the whole packet size minus
		// these 4 bytes.
		header = this.getLength() - 4;
		// Seconds since the epoch, truncated to int.
		timeStamp = (int) (System.currentTimeMillis() / 1000);
		dos.writeInt(header);
		dos.writeByte(lcmd);
		dos.writeByte(scmd);
		dos.writeInt(timeStamp);
		return true;
	}

	@Override
	public int getLength()
	{
		return 10;
	}

	@Override
	public byte[] toBytes()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return super.toString() + " header=" + header + " scmd=" + scmd;
	}
}
