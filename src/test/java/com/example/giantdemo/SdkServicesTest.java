/*
 * Plays the game's calls through the Host and checks what the SDK's config-driven services send
 * out. The checks cover activation and zone logs, the QQ group, the forum link, the cheat-tool
 * check, network-rate reports, the role data sent with a pay, logout and the file log. Reports
 * land in SdkStandIn and PayStandIn lists, which persist across tests. Tests therefore count
 * entries from a size taken before acting.
 */
package com.example.giantdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.NetworkRateMeasureThread;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.Host;
import standin.server.PayStandIn;
import standin.server.SdkStandIn;

/** The SDK's config-driven services, the game's calls played through the Host. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
	private Host host;

	@Before
	public void start() throws Exception {
		// Marks external storage as mounted before start, so code that writes under the external
		// storage directory finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Host.startDemo();
	}

	private String last() {
		List<String> messages = host.messages();
		return messages.get(messages.size() - 1);
	}

	private Intent lastOutside() {
		// The latest intent in the host's outside list, which holds the intents sent out of the
		// app.
		return host.outside().get(host.outside().size() - 1);
	}

	@Test
	public void firstRunActivationAndZoneLog() throws Exception {
		// Starting the demo already recorded an activation, and its game_id is 5069.
		assertEquals("5069", SdkStandIn.ACTIVATIONS.get(SdkStandIn.ACTIVATIONS.size() - 1).get("game_id"));
		IZTLibBase.getUserInfo().set("accid", "zone-user"); // a player of its own: no zone logged yet
		host.tap("quadania_test_btn_toolbar");
		host.tap("quadania_test_btn_antiaddictionquery");
		host.tap("quadania_test_btn_toolbar");
		List<String> bundles = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("giant")) {
			if (item.msg.startsWith("Bundle")) {
				bundles.add(item.msg);
			}
		}
		// The Bundle lines are logged under the "giant" tag: first with an empty zoneid, then with
		// zoneid 1.
		assertEquals(Arrays.asList("Bundle[{zoneid=}]", "Bundle[{zoneid=1}]"), bundles);
	}

	@Test
	public void qqGroup() throws Exception {
		// Message 20 with status 0 was already sent at startup.
		assertEquals("20 0 {}", host.message(20));
		host.call("joinQQGroup");
		// The outgoing intent's data ends with the URL-encoded k parameter.
		assertTrue(lastOutside().getDataString().endsWith("k%3D5069a1b2c3d4e5f6"));

		IZTLibBase.getUserInfo().set("game_id", "5070"); // a config without the key
		host.call("isHasJoinQQGroup");
		assertEquals("20 -1 {}", last());
		IZTLibBase.getUserInfo().set("game_id", "5999"); // the config server has none
		host.call("isHasJoinQQGroup");
		assertEquals("20 -1 {}", last());
	}

	@Test
	public void forumLink() throws Exception {
		host.call("openBBSZTGame", "5069", "1");
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		// In this run auth_code is empty, and the forum page goes as an unencoded url parameter.
		assertEquals("https://bbs.sdkhost.example/passport.php?action=auth&game_id=5069&auth_code="
				+ "&url=http://bbs.sdkhost.example/forum.php?fid=5069", lastOutside().getDataString());
	}

	@Test
	public void cheatToolCheck() throws Exception {
		PackageInfo tool = new PackageInfo();
		tool.packageName = "com.memory.editor";
		shadowOf(host.front().getPackageManager()).installPackage(tool);
		// With a package named com.memory.editor installed, the check reports message 24 with
		// status 0.
		host.call("isHasWaiGua", "r1", "1");
		assertEquals("24 0 {}", last());
	}

	@Test
	public void networkRateAfterLoginOk() throws Exception {
		int reports = SdkStandIn.NET_DETECTS.size();
		// A loginOk call triggers exactly one net-detect report.
		host.call("loginOkQuadaNia", "r1", "Hero", "10", "1", "Zone1");
		assertEquals(reports + 1, SdkStandIn.NET_DETECTS.size());
		JSONObject data = new JSONObject(SdkStandIn.NET_DETECTS.get(reports).get("data"));
		JSONArray downloads = data.getJSONArray("d");
		assertEquals(2, downloads.length());
		// Each entry of "d" is an array whose first element is the URL probed.
		assertEquals("http://sdk.sdkhost.example/net-detect/probe-2.txt", downloads.getJSONArray(1).getString(0));
		assertEquals("5069", SdkStandIn.NET_DETECTS.get(reports).get("game_id"));
	}

	@Test
	public void networkRateReportsEachDownloadWithItsOwnUrlEvenWhenOneFails() throws Exception {
		int reports = SdkStandIn.NET_DETECTS.size();
		String probe = "http://sdk.sdkhost.example/net-detect/probe-2.txt";
		Thread measure = new NetworkRateMeasureThread(host.front(), null,
				new String[] {"http://sdk.sdkhost.example/net-detect/missing.txt", probe});
		measure.start();
		measure.join();
		host.settle();
		assertEquals(reports + 1, SdkStandIn.NET_DETECTS.size());
		JSONArray downloads = new JSONObject(SdkStandIn.NET_DETECTS.get(reports).get("data")).getJSONArray("d");
		// A failed download still has its own entry, with null as its URL.
		assertTrue(downloads.getJSONArray(0).isNull(0));
		assertEquals(probe, downloads.getJSONArray(1).getString(0));
		// The second element of an entry is a non-negative number sent as a string.
		assertTrue(Long.parseLong(downloads.getJSONArray(1).getString(1)) >= 0);
	}

	@Test
	public void networkRateRatioChangeThenSameRatio() throws Exception {
		ZTSharedPrefs.putPair(host.front(), "game_id", "5070"); // ratio 0.5
		int reports = SdkStandIn.NET_DETECTS.size();
		int[] expected = {1, 2, 2}; // changed: measure; same, run 2 of every 2: measure; run 3: not
		for (int run = 0; run < 3; run++) {
			host.call("loginOkQuadaNia", "r1", "Hero", "10", "1", "Zone1");
			// The counts are cumulative across the three runs.
			assertEquals(reports + expected[run], SdkStandIn.NET_DETECTS.size());
		}
		// The ratio that was received is stored in shared preferences as "0.5".
		assertEquals("0.5", ZTSharedPrefs.getString(host.front(), "network_speed_collect_ratio"));
	}

	@Test
	public void roleAndPromoterGoWithThePayThenLogout() throws Exception {
		host.tap("quadania_test_btn_login");
		host.tap("btn_guest");
		host.tap("btn_enter_game");
		host.call("createRoleQuadaNia", "r1", "Hero", "1", "1", "Zone1");
		// The order sent with the pay carries the name from the last level-up, Hero2, not the one
		// given at role creation.
		host.call("roleLevelUpQuadaNia", "r1", "Hero2", "1", "Zone1", "2");
		host.tap("quadania_test_btn_pay");
		String id = new JSONObject(host.message(19).split(" ", 3)[2]).getString("order_id");
		JSONObject order = PayStandIn.ORDERS.get(id).getJSONObject("request");
		assertEquals("Hero2", order.getString("character"));
		assertEquals("7001", order.getString("promoter_id"));
		host.back();
		// Two back presses leave the pay screens before logout.
		host.back();

		host.call("logoutQuadania");
		assertEquals("7 0 {}", host.message(7));
		assertFalse(IZTLibBase.getInstance().isLogined());
	}

	@Test
	public void fileLogStaysOffWithoutTheMarker() throws Exception {
		host.call("loginOkQuadaNia", "r1", "Hero", "10", "1", "Zone1");
		File log = new File(Environment.getExternalStorageDirectory(), "giantztgamelog/log.txt");
		assertTrue(log.exists());
		// Logging in creates the log file, but it stays empty.
		assertEquals(0, log.length());
	}
}
