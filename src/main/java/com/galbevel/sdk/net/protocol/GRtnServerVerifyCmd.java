/*
 * Parses the verify reply, which carries only a result byte after the header, 11 bytes in all. The
 * default of 1 keeps isSuccess false until read sets 0.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataInputStream;

import java.io.IOException;

public class GRtnServerVerifyCmd extends GRtnServerCmd
{
	private byte	byRet	= 1;

	@Override
	public boolean read(LittleEndianDataInputStream dis) throws IOException
	{
		super.read(dis);
		byRet = dis.readByte();
		return true;
	}

	@Override
	public int getLength()
	{
		return super.getLength() + 1;
	}

	@Override
	public boolean isSuccess()
	{
		return byRet == 0;
	}

	@Override
	public String toString()
	{
		return super.toString() + " byRet=" + byRet;
	}
}
