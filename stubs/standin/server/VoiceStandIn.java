/*
 * Stand-in (part of the stand-in servers, see StandInServer): the voice library's servers.
 * config.example answers a client's (clientSys, clientResVer) upload server address
 * (voice.example and a fixed TCP port), over https as the library asks. The upload server speaks
 * the library's protocol (com.galbevel.sdk.net.protocol: little-endian frames of header, 0xfc,
 * command, time): time request, verify (fields encrypted with GCryptUtils' key, the token
 * MD5(t + uid + zid + t) with t = server time / 30 checked), 8 KB chunks; it keeps the file in
 * memory and answers its URL (encrypted), which voice.example serves over http.
 */
package standin.server;

import com.galbevel.sdk.utils.GCryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class VoiceStandIn {
	static final String HOST = "voice.example";
	static final int PORT = 8300;
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
	private static final AtomicInteger COUNT = new AtomicInteger();

	private VoiceStandIn() {
	}

	static void register() throws IOException {
		StandInServer.host("config.example", VoiceStandIn::config);
		StandInServer.host(HOST, VoiceStandIn::download);
		ServerSocket server;
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		} catch (BindException e) {
			return; // already serving in this process (another class loader started it)
		}
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> upload(socket), "voice-upload").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "voice-accept");
		accept.setDaemon(true);
		accept.start();
	}

	private static void config(Request request) throws IOException {
		if (!request.path.equals("/voiceWeb/getconf.php")) {
			request.reply(404, "text/plain", "not found: " + request.path);
			return;
		}
		if (request.param("clientSys") == null || request.param("clientResVer") == null) {
			request.reply(400, "text/plain", "clientSys and clientResVer are needed");
			return;
		}
		try {
			JSONObject server = new JSONObject().put("ip", HOST).put("port", PORT);
			request.json(200, new JSONObject().put("servers", new JSONArray().put(server)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void download(Request request) throws IOException {
		byte[] file = FILES.get(request.path.substring(request.path.lastIndexOf('/') + 1));
		if (!request.path.startsWith("/voice/") || file == null)
			request.reply(404, "text/plain", "no such file: " + request.path);
		else
			request.reply(200, "audio/amr", file);
	}

	/** One upload session; the client is dropped on a refused verify or a broken frame. */
	private static void upload(Socket client) {
		try (Socket socket = client) {
			socket.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			GCryptUtils.init();
			frame(in, 1);
			long now = System.currentTimeMillis() / 1000;
			out.write(reply(2, ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).putLong(now).array()));

			byte[] fields = new byte[69];
			frame(in, 3).get(fields);
			GCryptUtils.cryptBuff(fields, fields.length);
			ByteBuffer verify = ByteBuffer.wrap(fields).order(ByteOrder.LITTLE_ENDIAN);
			long uid = verify.getLong(0);
			int zid = verify.getInt(12);
			String ext = text(fields, 16, 16);
			int size = verify.getInt(32);
			long t = now / 30;
			boolean ok = text(fields, 36, 33).equals(Request.md5("" + t + uid + zid + t));
			out.write(reply(4, new byte[] {(byte) (ok ? 0 : 1)}));
			if (!ok)
				return;

			ByteArrayOutputStream file = new ByteArrayOutputStream();
			while (file.size() < size) {
				ByteBuffer chunk = frame(in, 5);
				int length = chunk.getShort();
				chunk.get(); // first/middle/last flag: the size given in verify tells the end
				file.write(chunk.array(), chunk.position(), length);
			}
			String name = uid + "-" + System.currentTimeMillis() + "-" + COUNT.incrementAndGet() + "." + ext;
			FILES.put(name, file.toByteArray());
			byte[] url = ("http://" + HOST + "/voice/" + name).getBytes(StandardCharsets.ISO_8859_1);
			GCryptUtils.cryptBuff(url, url.length);
			out.write(reply(6, ByteBuffer.allocate(3 + url.length).order(ByteOrder.LITTLE_ENDIAN)
					.put((byte) 0).putShort((short) url.length).put(url).array()));
		} catch (IOException e) {
			// the client went away or sent a broken frame
		}
	}

	/** Reads one frame of command scmd; the buffer is placed after lcmd, scmd and time. */
	private static ByteBuffer frame(DataInputStream in, int scmd) throws IOException {
		byte[] length = new byte[4];
		in.readFully(length);
		byte[] body = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(body);
		if (body.length < 6 || body[1] != scmd)
			throw new IOException("expected command " + scmd);
		return (ByteBuffer) ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).position(6);
	}

	private static byte[] reply(int scmd, byte[] payload) {
		return ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN).putInt(6 + payload.length)
				.put((byte) 0xfc).put((byte) scmd).putInt((int) (System.currentTimeMillis() / 1000)).put(payload).array();
	}

	/** The NUL-terminated text in bytes[offset, offset + max). */
	private static String text(byte[] bytes, int offset, int max) {
		int end = offset;
		while (end < offset + max && bytes[end] != 0)
			end++;
		return new String(bytes, offset, end - offset, StandardCharsets.ISO_8859_1);
	}

}
