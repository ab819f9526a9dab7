/*
 * Stand-in (part of the stand-in servers, see StandInServer): the SDK server sdk.sdkhost.example
 * (first-run activation, the per-game config file, the files the network-rate measurement times),
 * the zone log on passport.gamesdk.example and the stat server stat.vendor.example. The configs
 * and files it serves live in the plain file sdk-config.json beside this one.
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkStandIn {
	/** The data file, relative to the project's folder (or named by -Dstandin.sdkconfig). */
	static final String DATA = System.getProperty("standin.sdkconfig", "stubs/standin/server/sdk-config.json");
	/** /config/<game id>-<version>-<channel>-android.json */
	private static final Pattern CONFIG = Pattern.compile("/config/([^-/]+)-(.+)-([^-/]+)-android\\.json");

	/** The first-run activation requests received, their fields each. */
	public static final List<Map<String, String>> ACTIVATIONS = new CopyOnWriteArrayList<>();
	/** The network-rate reports the stat server received, their fields each. */
	public static final List<Map<String, String>> NET_DETECTS = new CopyOnWriteArrayList<>();
	/** The zone log: "openid/game_id" -> zone id. */
	private static final Map<String, String> ZONES = new ConcurrentHashMap<>();

	private SdkStandIn() {
	}

	static void register() {
		StandInServer.host("sdk.sdkhost.example", SdkStandIn::sdk);
		StandInServer.host("passport.gamesdk.example", SdkStandIn::zoneLog);
		StandInServer.host("stat.vendor.example", SdkStandIn::stat);
	}

	private static void sdk(Request request) throws IOException {
		if ("/active".equals(request.path)) {
			ACTIVATIONS.add(new LinkedHashMap<>(request.params));
			System.out.println("stand-in: activation " + request.params);
			request.json(200, object("code", 0));
			return;
		}
		JSONObject data;
		try {
			data = new JSONObject(Files.readString(Path.of(DATA)));
		} catch (JSONException e) {
			throw new IOException(DATA + ": " + e.getMessage());
		}
		Matcher config = CONFIG.matcher(request.path);
		if (config.matches()) {
			JSONObject game = data.optJSONObject("configs").optJSONObject(config.group(1));
			if (game == null) {
				request.json(404, object("code", 404, "message", "no config for game " + config.group(1)));
			} else {
				request.json(200, game);
			}
			return;
		}
		String file = data.optJSONObject("files").optString(request.path, null);
		if (file == null) {
			request.reply(404, "text/plain", "not found: " + request.path);
		} else {
			request.reply(200, "text/plain", file);
		}
	}

	private static void zoneLog(Request request) throws IOException {
		if (!"/game/area-log".equals(request.path)) {
			request.json(404, object("code", 404, "message", "not found"));
			return;
		}
		String key = request.param("openid") + "/" + request.param("game_id");
		if ("POST".equals(request.method)) {
			String zone = request.param("zone_id");
			if (zone == null || zone.isEmpty()) {
				request.json(200, object("code", 1, "message", "zone_id missing"));
				return;
			}
			ZONES.put(key, zone);
			request.json(200, object("code", 0));
		} else if (ZONES.containsKey(key)) {
			request.json(200, object("code", 0, "zone_id", ZONES.get(key)));
		} else {
			request.json(200, object("code", 1, "message", "no zone logged for " + key));
		}
	}

	private static void stat(Request request) throws IOException {
		if ("POST".equals(request.method) && "/sdk/net-detect".equals(request.path)) {
			NET_DETECTS.add(new LinkedHashMap<>(request.params));
			System.out.println("stand-in: net-detect " + request.params);
			request.json(200, object("code", 0));
		} else {
			request.json(404, object("code", 404, "message", "not found"));
		}
	}

	/** A JSON object of the given name, value pairs. */
	static JSONObject object(Object... pairs) {
		try {
			JSONObject object = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2) {
				object.put((String) pairs[i], pairs[i + 1]);
			}
			return object;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
