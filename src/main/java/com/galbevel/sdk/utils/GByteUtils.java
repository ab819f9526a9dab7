/*
 * Converts between primitives, strings and byte arrays in little-endian order, with the lowest
 * byte at index 0, and dumps buffers as hex for debugging. Each getBytes overload and the get
 * reader of the same width are inverses. charsToBytes and bytesToChars carry one byte per char.
 */
package com.galbevel.sdk.utils;

import com.galbevel.sdk.gcloud.GCloudLog;

import java.nio.charset.Charset;

public class GByteUtils
{
	/**
	 * 短整型转换成byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(short data)
	{
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data & 0xff00) >> 8);
		return bytes;
	}

	/**
	 * 字符转换成byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(char data)
	{
		byte[] bytes = new byte[2];
		bytes[0] = (byte) data;
		bytes[1] = (byte) (data >> 8);
		return bytes;
	}

	/**
	 * 整型转换成byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(int data)
	{
		byte[] bytes = new byte[4];
		// For example, 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. The byte cast keeps only the low
		// 8 bits, so the sign-extending >> in the last step does no harm.
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data & 0xff00) >> 8);
		bytes[2] = (byte) ((data & 0xff0000) >> 16);
		bytes[3] = (byte) ((data & 0xff000000) >> 24);
		return bytes;
	}

	/**
	 * 长整型转换成byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(long data)
	{
		byte[] bytes = new byte[8];
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data >> 8) & 0xff);
		bytes[2] = (byte) ((data >> 16) & 0xff);
		bytes[3] = (byte) ((data >> 24) & 0xff);
		bytes[4] = (byte) ((data >> 32) & 0xff);
		bytes[5] = (byte) ((data >> 40) & 0xff);
		bytes[6] = (byte) ((data >> 48) & 0xff);
		bytes[7] = (byte) ((data >> 56) & 0xff);
		return bytes;
	}

	/**
	 * 浮点型转换成byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(float data)
	{
		int intBits = Float.floatToIntBits(data);
		return getBytes(intBits);
	}

	public static byte[] getBytes(double data)
	{
		long longBits = Double.doubleToLongBits(data);
		return getBytes(longBits);
	}

	public static byte[] getBytes(String data, String charsetName)
	{
		Charset charset = Charset.forName(charsetName);
		return data.getBytes(charset);
	}

	/**
	 * 字符数组转换成byte数组
	 * 
	 * @param charArray
	 * @return
	 */
	public static byte[] charsToBytes(char[] charArray)
	{
		byte[] ret = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++)
		{
			// Keeps only the low 8 bits, so the char 0x1241 becomes 0x41 and its upper byte is
			// lost.
			ret[i] = (byte) charArray[i];
		}
		return ret;
	}

	/**
	 * byte数组转换成字符数组
	 * 
	 * @param byteArray
	 * @return
	 */
	public static char[] bytesToChars(byte[] byteArray)
	{
		char[] ret = new char[byteArray.length];
		for (int i = 0; i < byteArray.length; i++)
		{
			ret[i] = (char) byteArray[i];
		}
		return ret;
	}

	/**
	 * 字符串转换成byte数组,默认GBK编码
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(String data)
	{
		// Charset.forName throws when the runtime lacks GBK.
		return getBytes(data, "GBK");
	}

	/**
	 * byte数组转换成16bit的短整型
	 * 
	 * @param bytes
	 * @return
	 */
	public static short getShort(byte[] bytes)
	{
		// The masks undo byte sign extension: {0xFF, 0x01} gives 0x01FF, where an unmasked
		// bytes[0] of -1 would set every high bit.
		return (short) (0xff & bytes[0] | (0xff00 & (bytes[1] << 8)));
	}

	/**
	 * byte数组转换成char
	 * 
	 * @param bytes
	 * @return
	 */
	public static char getChar(byte[] bytes)
	{
		return (char) (0xff & bytes[0] | (0xff00 & (bytes[1] << 8)));
	}

	/**
	 * byte数组转换成32bit的整型
	 * 
	 * @param bytes
	 * @return
	 */
	public static int getInt(byte[] bytes)
	{
		// Reads only bytes[0] to bytes[3]; a shorter array throws.
		return (0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)) | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
	}

	/**
	 * byte数组转换成64bit的长整型
	 * 
	 * @param bytes
	 * @return
	 */
	public static long getLong(byte[] bytes)
	{
		// Each byte is cast to long before shifting, because an int shift by 32 or more wraps
		// modulo 32 instead of reaching the high word.
		return (0xffL & (long) bytes[0]) | (0xff00L & ((long) bytes[1] << 8)) | (0xff0000L & ((long) bytes[2] << 16)) | (0xff000000L & ((long) bytes[3] << 24)) | (0xff00000000L & ((long) bytes[4] << 32)) | (0xff0000000000L & ((long) bytes[5] << 40)) | (0xff000000000000L & ((long) bytes[6] << 48)) | (0xff00000000000000L & ((long) bytes[7] << 56));
	}

	public static float getFloat(byte[] bytes)
	{
		return Float.intBitsToFloat(getInt(bytes));
	}

	public static double getDouble(byte[] bytes)
	{
		long l = getLong(bytes);
		// Logs the raw bits before converting them.
		GCloudLog.d(Long.valueOf(l));
		return Double.longBitsToDouble(l);
	}

	public static String getString(byte[] bytes, String charsetName)
	{
		return new String(bytes, Charset.forName(charsetName));
	}

	public static String getStringGBK(byte[] bytes)
	{
		return getString(bytes, "GBK");
	}

	public static String getStringUTF(byte[] bytes)
	{
		return getString(bytes, "UTF-8");
	}

	static public void dumpMemory(String item, byte[] buf)
	{
		// Only the first line goes through the log; the rows print to System.out, and nothing
		// prints outside debug mode.
		if (GCloudLog.isDebug())
		{
			final int WID = 16; // 固定每行的宽度.
			GCloudLog.d(item + buf.length);
			// One row per 16 bytes: a 4-digit hex offset, the bytes in hex with an extra gap after
			// each 8, padding on a short last row, then a text column.
			for (int j = 0; j * WID < buf.length; j++)
			{
				// 1 第j行的字节数组偏移
				System.out.printf(" %04X: ", j * WID);
				// 2 将当前行的每个字节打印Hex.
				int i;
				for (i = 0; (i < WID) && (j * WID + i < buf.length); i++)
				{
					byte c = buf[j * WID + i];
					System.out.printf("%02X ", c);
					if ((i + 1) % 8 == 0)
					{
						System.out.print(" ");
					}
				}
				// 3 - 完成对齐.
				for (int k = i; k < WID; k++)
				{
					System.out.printf(" ");
					if ((k + 1) % 8 == 0)
					{
						System.out.printf(" ");
					}
				}
				// 4 将当前行的每个字节打印字符.
				System.out.printf(" ");
				for (i = 0; (i < WID) && (j * WID + i < buf.length); i++)
				{
					byte c = buf[j * WID + i];
					// Only bytes 0x30 to 0x7a print as themselves, so spaces and most punctuation
					// show as '.'.
					if (c >= 0x30 && c <= 0x7a)
						System.out.printf("%c", c);
					else
						System.out.printf("%c", '.');// 不能打印的字符都打印 '.'
				}
				System.out.printf("\n");
			}
		}
	}

}
