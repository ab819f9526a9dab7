/*
 * Builds the verify request. Its 69-byte body is packed by hand into one buffer and XOR-encrypted
 * through GCryptUtils, then sent after the plain 10-byte header. The constructor copies the
 * extension name and token into zero-filled arrays of 16 and 33 chars, so shorter inputs end up
 * padded with '\0'.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataOutputStream;
import com.galbevel.sdk.utils.GByteUtils;
import com.galbevel.sdk.utils.GCryptUtils;

import java.io.IOException;
import java.util.Arrays;

public class GReqServerVerifyCmd extends GServerCmd
{
	private long		userID;
	private int			gameID;
	private int			zoneID;
	private char[]	extensionName	= new char[16];
	private int			fileSize;
	private char[]	token					= new char[33];

	public GReqServerVerifyCmd(long UID, int GID, int ZID, char[] extName, int fsize, char[] tok)
	{
		userID = UID;
		gameID = GID;
		zoneID = ZID;
		Arrays.fill(extensionName, '\0');
		// An extName longer than 16 chars makes arraycopy throw, and so does a token longer than
		// 33 at the second copy.
		System.arraycopy(extName, 0, extensionName, 0, extName.length);
		fileSize = fsize;
		Arrays.fill(token, '\0');
		System.arraycopy(tok, 0, token, 0, tok.length);
		scmd = eVMP_ReqServerVerifyMessage;
	}

	@Override
	public boolean write(LittleEndianDataOutputStream dos) throws IOException
	{
		// 在这里进行加密
		super.write(dos);
		// 79 - 10 = 69 body bytes. The offsets below follow from the field sizes 8, 4, 4, 16, 4
		// and 33, and the last field ends at 36 + 33 = 69.
		int bytecount = this.getLength() - super.getLength();
		byte[] buffer = new byte[bytecount];
		// userid
		byte[] tmp = GByteUtils.getBytes(userID);
		System.arraycopy(tmp, 0, buffer, 0, tmp.length);
		// game ID
		tmp = GByteUtils.getBytes(gameID);
		System.arraycopy(tmp, 0, buffer, 8, tmp.length);
		// zone ID
		tmp = GByteUtils.getBytes(zoneID);
		System.arraycopy(tmp, 0, buffer, 12, tmp.length);
		// extension name
		tmp = GByteUtils.charsToBytes(extensionName);
		System.arraycopy(tmp, 0, buffer, 16, tmp.length);
		// file size
		tmp = GByteUtils.getBytes(fileSize);
		System.arraycopy(tmp, 0, buffer, 32, tmp.length);
		// token
		tmp = GByteUtils.charsToBytes(token);
		System.arraycopy(tmp, 0, buffer, 36, tmp.length);
		// 加密
		GCryptUtils.cryptBuff(buffer, buffer.length);
		dos.write(buffer);
		dos.flush();
		return true;
	}

	@Override
	public int getLength()
	{
		return super.getLength() + 8 + 4 + 4 + 16 + 4 + 33;
	}

	@Override
	public String toString()
	{
		return super.toString() + " userID=" + userID + " gameID=" + gameID + " zoneID=" + zoneID + " extensionName="
				+ new String(extensionName) + " fileSize=" + fileSize + " token=" + new String(token);
	}
}
