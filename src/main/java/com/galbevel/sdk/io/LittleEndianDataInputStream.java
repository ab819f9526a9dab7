/*
 * Reads little-endian primitives from a wrapped stream by pulling a fixed number of bytes per
 * value and assembling them lowest byte first. Floating-point reads reuse the integer reads and
 * reinterpret the bits, so they share the same byte order. The plain read methods pass straight
 * through, so callers can mix raw payloads with typed fields.
 */
package com.galbevel.sdk.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LittleEndianDataInputStream {
	
	InputStream is	=	null;
	
	public LittleEndianDataInputStream(InputStream in) {
		is	=	in;
	}
	
	/**
	 * Only drops the reference; the wrapped stream stays open, and any later read throws
	 * NullPointerException.
	 */
	public void close() {
		is	=	null;
	}
	
	public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }
	
	public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }
	
    public final long readLong() throws IOException {

        byte data[]=new byte[8];
        is.read(data);
        return ((long)data[0] & 0xff) | (((long)data[1] << 8) & 0xff00) |
                (((long)data[2] << 16) & 0xff0000) | (((long)data[3] << 24) & 0xff000000l)
                | (((long)data[4] << 32) & 0xff00000000l) | (((long)data[5] << 40) & 0xff0000000000l)
                | (((long)data[6] << 48) & 0xff000000000000l) | (((long)data[7] << 56) & 0xff00000000000000l);
    }
    
    public final int readInt() throws IOException {

        byte data[]=new byte[4];
        is.read(data);
        // Each byte is masked after shifting to undo sign extension; bytes 01 02 03 04 give
        // 0x04030201.
        return (data[0] & 0xff) | ((data[1] << 8) & 0xff00) |
                ((data[2] << 16) & 0xff0000) | ((data[3] << 24) & 0xff000000);
    }
    
    public final byte readByte() throws IOException {

        byte data[]=new byte[1];
        is.read(data);
        return data[0];
    }
    
    public final short readShort() throws IOException {

        byte data[]=new byte[2];
        is.read(data);
        return (short)((data[0] & 0xff) | ((data[1] << 8) & 0xff00));
    }
    
    
    /**
     * Reads one byte, not two, so only values 0 to 255 come back.
     */
    public final char readChar() throws IOException {

        byte data[]=new byte[1];
        is.read(data);
        return (char)(data[0] & 0xff);
    }
    
    public final int read(byte[] buffer) throws IOException {
        return is.read(buffer);
    }
    
    public final int read(byte[] buffer,int offset,int byteCount) throws IOException {
        return is.read(buffer,offset,byteCount);
    }
    
    public final int readUnsignedShort() throws IOException {
        // Masking removes the sign: bytes FF FF read as short -1 and return 65535.
        return readShort() & 0xffff;
    }
    
    
    public final int readUnsignedByte() throws IOException {
        int value = is.read();
        if (value < 0) {
            throw new EOFException();
        }
        return value;
    }
}
