/*
 * XORs buffers in place with a 65535-byte key vector that init builds once by repeating the key
 * string. Applying cryptBuff twice restores the data, so one routine both encrypts and decrypts.
 */
package com.galbevel.sdk.utils;

public class GCryptUtils
{
	static byte[]	keyVec;
	static String	key				= "YOUR_CRYPT_KEY";

	static int		PACKET_MASK		= 0xFFFF;

	static boolean	isInit			= false;

	public static void init()
	{
		if (!isInit)
		{
			setKey(key);
			isInit = true;
		}
	}

	private static void setKey(String key)
	{
		keyVec = new byte[PACKET_MASK];

		byte[] keybytes = key.getBytes();
		for (int i = 0; i < PACKET_MASK; i++)
		{
			keyVec[i] = keybytes[i % key.length()];
		}
	}

	public static boolean cryptBuff(byte[] buffer, int length)
	{
		// Returns false without changing anything when the buffer is null, length exceeds 65535,
		// or init has not run.
		if (buffer == null || length > PACKET_MASK || keyVec == null)
			return false;

		for (int i = 0; i < length; i++)
		{
			buffer[i] = (byte) (buffer[i] ^ keyVec[i]);
		}

		return true;
	}
}
