/*
 * Parses the upload reply: a result byte, a 2-byte length, then that many encrypted bytes. These
 * bytes are XOR-decrypted in place and widened to chars to form the URL.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataInputStream;
import com.galbevel.sdk.utils.GByteUtils;
import com.galbevel.sdk.utils.GCryptUtils;

import java.io.IOException;

public class GRtnServerUploadCmd extends GRtnServerCmd
{
	private byte		byRet	= 1;
	private short		size;
	private char[]	url;

	@Override
	public boolean read(LittleEndianDataInputStream dis) throws IOException
	{
		super.read(dis);
		byRet = dis.readByte();
		size = dis.readShort();
		// A negative size read from the stream makes this allocation throw.
		byte[] databytes = new byte[size];
		dis.read(databytes);
		GCryptUtils.cryptBuff(databytes, databytes.length);
		url = GByteUtils.bytesToChars(databytes);
		return true;
	}

	@Override
	public int getLength()
	{
		if (url == null)
			return super.getLength() + 1 + 2;
		else
			return super.getLength() + 1 + 2 + url.length;
	}

	@Override
	public boolean isSuccess()
	{
		return byRet == 0;
	}

	public String toString()
	{
		if (url == null)
			return super.toString() + " byRet=" + byRet + " size=" + size + " url=null";
		else
			return super.toString() + " byRet=" + byRet + " size=" + size + " url=" + new String(url);
	}

	public String getUrl()
	{
		// Before read has filled url, this returns the text "url is null" rather than null.
		return url==null?"url is null":new String(url);
	}
}
