/*
 * Parses the server-time reply. After the header, read takes a result byte and then an 8-byte
 * time, in that order, 19 bytes in all.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataInputStream;

import java.io.IOException;

public class GRtnServerTimeCmd extends GRtnServerCmd
{
	private long	curTime;
	/**
	 * Starts at 1, so isSuccess stays false until read stores a result of 0.
	 */
	private byte	byRet	= 1;

	@Override
	public boolean read(LittleEndianDataInputStream dis) throws IOException
	{
		super.read(dis);
		byRet = dis.readByte();
		curTime = dis.readLong();
		return true;
	}

	@Override
	public int getLength()
	{
		return super.getLength() + 1 + 8;
	}

	@Override
	public boolean isSuccess()
	{
		return byRet == 0;
	}

	public long getServerTime()
	{
		return curTime;
	}

	@Override
	public String toString()
	{
		return super.toString() + " byRet=" + byRet + " curTime=" + curTime;
	}
}
