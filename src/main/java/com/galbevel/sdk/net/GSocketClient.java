package com.galbevel.sdk.net;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.io.LittleEndianDataInputStream;
import com.galbevel.sdk.io.LittleEndianDataOutputStream;
import com.galbevel.sdk.net.protocol.IServerCmd;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to the upload server that sends and receives the protocol's commands.
 */
public class GSocketClient {
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private final String ip;
	private final int port;
	private Socket socket;
	private LittleEndianDataInputStream dis;
	private LittleEndianDataOutputStream dos;

	public GSocketClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** Connects; false when the server cannot be reached. */
	public boolean connect() {
		try {
			socket = new Socket();
			// The connect waits up to 5 s. Once connected, a read with no data for 10 s throws
			// SocketTimeoutException.
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_TIMEOUT);
			// The commands read each field with a single read call, so every read is filled whole
			// (or ends in EOFException) before it returns.
			final DataInputStream data = new DataInputStream(socket.getInputStream());
			dis = new LittleEndianDataInputStream(new FilterInputStream(data) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					data.readFully(b, off, len);
					// readFully never returns short, so len is always the count read. An early end
					// throws EOFException instead of returning -1.
					return len;
				}
			});
			// Buffered, so written bytes wait in the buffer until the stream is flushed.
			dos = new LittleEndianDataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			return true;
		} catch (IOException e) {
			GCloudLog.e("connect " + this + " failed: " + e);
			return false;
		}
	}

	public void sendCmd(IServerCmd cmd) throws IOException {
		cmd.write(dos);
	}

	public void receiveCmd(IServerCmd cmd) throws IOException {
		cmd.read(dis);
	}

	public void close() throws IOException {
		// Does nothing before connect or when called twice. After a failed connect it closes the
		// unconnected socket.
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	@Override
	public String toString() {
		return "GSocketClient[" + ip + ":" + port + "]";
	}
}
