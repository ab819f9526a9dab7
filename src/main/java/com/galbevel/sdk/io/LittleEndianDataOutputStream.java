/*
 * Writes primitives to a wrapped stream in little-endian order, each value split into bytes lowest
 * first and sent in one write call. Floating-point values go through their raw integer bits,
 * matching the input reader's layout. Chars are narrowed to a single byte each.
 */
package com.galbevel.sdk.io;

import java.io.IOException;
import java.io.OutputStream;

public class LittleEndianDataOutputStream {
	
	OutputStream os	=	null;
	
	public LittleEndianDataOutputStream(OutputStream out) {
		os	=	out;
	}
	
	/**
	 * Drops the reference without closing or flushing the wrapped stream; later writes throw
	 * NullPointerException.
	 */
	public void close() {
		os	=	null;
	}
	
	
	public void flush() throws IOException {
		os.flush();
	}
	
	public final void writeDouble(double val) throws IOException {
		writeLong(Double.doubleToLongBits(val));
	}
	
	public final void writeFloat(float val) throws IOException {
		writeInt(Float.floatToIntBits(val));
	}
	
	/**
	 * 写INT（32 位）
	 * @param data 32bit
	 * @throws IOException
	 */
	public final void writeInt(int data) throws IOException {

		byte[] buffer = new byte[] {
				(byte)(data & 0xFF),      //低8位
				(byte)((data >> 8) & 0xFF),  //次低8位
				(byte)((data >> 16) & 0xFF), //次高8位
				(byte)((data >> 24) & 0xFF), //高8位

			};
		os.write(buffer);

	}
	
	/**
	 * Same layout as writeInt over eight bytes: 0x0102030405060708L is written as 08 07 06 05 04
	 * 03 02 01.
	 */
	public final void writeLong(long data) throws IOException {

		byte[] buffer = new byte[] {
				(byte)(data & 0xFF),      //最低8位
				(byte)((data >> 8) & 0xFF),
				(byte)((data >> 16) & 0xFF),
				(byte)((data >> 24) & 0xFF),
				(byte)((data >> 32) & 0xFF),
				(byte)((data >> 40) & 0xFF),
				(byte)((data >> 48) & 0xFF),
				(byte)((data >> 56) & 0xFF), //最高8位
										

			};
		os.write(buffer);

	}
	
	public final void writeShort(short data) throws IOException {
		
		byte[] buffer =	new byte[]{
				(byte)(data & 0xFF),
				(byte)((data >> 8) & 0xFF)
		};
		os.write(buffer);
	}
	
	/**
	 * Keeps only the low byte, so a char above 0xFF loses its high bits: 0x4E2D is written as
	 * 0x2D.
	 */
	public final void writeChar(char data) throws IOException {
		
		byte[] buffer =	new byte[]{
				(byte)(data & 0xFF)
		};
		os.write(buffer);
	}
	
	public final void writeChars(char[] data) throws IOException {
		
		byte[] buffer =	new byte[data.length];
		
		for(int i=0,n=data.length;i<n;i++) {
			buffer[i] =	(byte)(data[i] & 0xFF);
		}
		
		os.write(buffer);
		
	}
	
	public final void writeByte(byte data) throws IOException {
		
		byte[] buffer =	new byte[]{
				(byte)(data & 0xFF)
		};
		
		os.write(buffer);
	}
	
	/**
	 * Rejects null here so the error names the buffer before delegating to the ranged write.
	 */
	public void write(byte[] buffer) throws IOException {
        if (buffer == null) {
            throw new NullPointerException("buffer == null");
        }
		
		write(buffer,0,buffer.length);
	}
	
	public void write(byte[] buffer,int offset,int count) throws IOException {
        if (buffer == null) {
            throw new NullPointerException("buffer == null");
        }
		os.write(buffer,offset,count);
	}
	
}
