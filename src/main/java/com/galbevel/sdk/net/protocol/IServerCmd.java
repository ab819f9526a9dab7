/*
 * Contract for protocol commands: read and write move a command through little-endian streams, and
 * getLength reports its size in bytes.
 */
package com.galbevel.sdk.net.protocol;

import com.galbevel.sdk.io.LittleEndianDataInputStream;
import com.galbevel.sdk.io.LittleEndianDataOutputStream;

import java.io.IOException;

public interface IServerCmd
{
	boolean read(LittleEndianDataInputStream dis) throws IOException;

	boolean write(LittleEndianDataOutputStream dos) throws IOException;

	int getLength();

	byte[] toBytes();
}
