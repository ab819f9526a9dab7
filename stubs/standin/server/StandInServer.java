/*
 * Stand-in: the SDK's servers (SDK config and activation, zone log, stat, passport, pay, voice).
 * They cannot be had here, so this one program answers for all of them on this machine: plain
 * http on port 80 and https on 443 (key store made at build time by stubs/make-keys.sh, named by
 * -Dstandin.keystore). The code's own host names reach it through the hosts file stubs/hosts
 * (-Djdk.net.hosts.file). Each area registers the host names it answers for.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** What answers one request of a host. */
	public interface Handler {
		void handle(Request request) throws IOException;
	}

	private static final Map<String, Handler> HOSTS = new ConcurrentHashMap<>();
	private static boolean started;
	private static final java.util.concurrent.atomic.AtomicInteger BUSY = new java.util.concurrent.atomic.AtomicInteger();

	private StandInServer() {
	}

	/** Lets an area answer for a host name. */
	public static void host(String name, Handler handler) {
		HOSTS.put(name.toLowerCase(Locale.ROOT), handler);
	}

	/** Starts the servers once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		SdkStandIn.register();
		PassportStandIn.register();
		PayStandIn.register();
		VoiceStandIn.register();
		HelpStandIn.register();

		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		} catch (BindException e) {
			// Already serving in this process (another class loader started it).
			started = true;
			return;
		}
		http.createContext("/", StandInServer::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		String keyStore = System.getProperty("standin.keystore");
		if (keyStore != null) {
			char[] password = "standin".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore)) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", StandInServer::dispatch);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
		started = true;
	}

	/** How many requests are being answered now. */
	public static int busy() {
		return BUSY.get();
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		BUSY.incrementAndGet();
		try {
			answer(new Request(exchange));
		} finally {
			exchange.close();
			BUSY.decrementAndGet();
		}
	}

	private static void answer(Request request) throws IOException {
		try {
			Handler handler = HOSTS.get(request.host);
			if (handler == null) {
				request.reply(404, "text/plain", "no such host: " + request.host);
			} else {
				handler.handle(request);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			request.reply(500, "text/plain", String.valueOf(e));
		}
	}

	/** Serves until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in servers listening on 80 and 443");
		Thread.currentThread().join();
	}
}
