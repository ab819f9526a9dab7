/*
 * Calls the Unity bridges AndroidNativeGiantPlatform, NativeExt, AndroidNativeCollector and
 * GeTuiPlatform as static methods, the way game scripts do, on an activity from Host. Results come
 * back as lines printed to System.out that begin with "UnitySendMessage ". start captures these
 * lines and sent reduces them to "object.method: message" lines, one per line. restore puts the
 * real stream back and resets the PayTask answer to 6001 after each test.
 */
package com.quadania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.quadania.hm.GeTuiPlatform;
import com.quadania.nativebridge.AndroidNativeCollector;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import standin.host.Host;

/** The four bridges as a Unity game's scripts call them; results are the printed UnitySendMessage lines. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgesTest {
	/**
	 * Everything printed during the test; the autoflushing stream makes each line available as
	 * soon as it is printed.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.start(Activity.class);
		// Points UnityPlayer.currentActivity at the host's front activity before any bridge call.
		UnityPlayer.currentActivity = host.front();
		out = System.out;
		// The real System.out is saved first so restore can put it back.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(out);
		PayTask.answer("6001");
	}

	/** The messages sent to Unity so far, "object.method: message" a line. */
	private String sent() {
		StringBuilder lines = new StringBuilder();
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("UnitySendMessage ")) {
				// 17 is the length of the "UnitySendMessage " prefix being dropped.
				lines.append(line.substring(17)).append('\n');
			}
		}
		return lines.toString();
	}

	@Test
	public void sdkThroughUnity() throws Exception {
		// connect names the Unity object and method that receive the messages, here
		// Platform.OnMessage.
		AndroidNativeGiantPlatform.connect("Platform", "OnMessage");
		AndroidNativeGiantPlatform.initGame("5001", "demo", false);
		host.settle();
		assertEquals(1, AndroidNativeGiantPlatform.getChannelID());
		assertFalse(AndroidNativeGiantPlatform.isLogined());
		AndroidNativeGiantPlatform.loginGame("", "", false);
		host.settle();
		// A guest login through the dialog, tapping btn_guest and then btn_enter_game.
		host.tap("btn_guest");
		host.tap("btn_enter_game");
		assertTrue(AndroidNativeGiantPlatform.isLogined());
		// 9000 is queued as the Alipay answer before paying, and link then picks the Alipay
		// choice.
		PayTask.answer("9000");
		AndroidNativeGiantPlatform.pay("gold60", "Gold60", 600, "yuan", "x");
		host.settle();
		host.link("Alipay");
		AndroidNativeGiantPlatform.switchAccount();
		host.settle();
		// Expected messages in order, with fields split by |: code 8; then code 1 with a guest
		// name, a number and a 32-hex token; then codes 19 and 3 sharing one number through the
		// back reference \1; then code 7.
		assertTrue(sent(), sent().matches("Platform.OnMessage: 8\\|0\\|\\|\\|\n"
				+ "Platform.OnMessage: 1\\|0\\|guest\\d+\\|\\d+\\|[0-9a-f]{32}\n"
				+ "Platform.OnMessage: 19\\|0\\|\\|\\|(\\d+)\nPlatform.OnMessage: 3\\|0\\|\\|\\|\\1\n"
				+ "Platform.OnMessage: 7\\|0\\|\\|\\|\n"));
	}

	@Test
	public void nativeExtAlbumAndClipboard() throws Exception {
		NativeExt.connect("Ext", "OnMessage");
		File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
		try (FileOutputStream file = new FileOutputStream(shot)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		NativeExt.saveToPhotosAlbum(shot.getPath()); // no camera folder on this device yet
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Once the camera folder exists, the second save of the same image succeeds.
		album.mkdirs();
		NativeExt.saveToPhotosAlbum(shot.getPath());
		NativeExt.copyTextToClipboard("gift 7Q2X");
		host.settle();
		// Both saves report code 1, with 1 in the second field for the failed first save and 0 for
		// the second; code 2 is the clipboard copy.
		assertEquals("Ext.OnMessage: 1|1|||\nExt.OnMessage: 1|0|||\nExt.OnMessage: 2|0|||\n", sent());
		assertTrue(new File(album, "shot.png").length() > 0);
		assertEquals("gift 7Q2X", NativeExt.getInstance().getTextFromClipboard());
	}

	@Test
	public void nativeExtMissingImageFailsAndClipboardReadsWithoutCopy() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: null for a missing file
		NativeExt.connect("Ext", "OnMessage");
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		NativeExt.saveToPhotosAlbum(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.png").getPath());
		host.settle();
		assertEquals("Ext.OnMessage: 1|1|||\n", sent());
		NativeExt.clipboard = null; // no copy in this session
		((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("data", "code 42"));
		// With no copy made in this session, getTextFromClipboard falls back to the system
		// clipboard's text.
		assertEquals("code 42", NativeExt.getInstance().getTextFromClipboard());
	}

	@Test
	public void collectorReadsTelephony() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Before the shadow is configured there is no network type, so the collector returns null.
		assertNull(AndroidNativeCollector.getNetworkType());
		shadowOf(phone).setNetworkOperatorName("Carrier X");
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPAP);
		shadowOf(phone).setNetworkCountryIso("cn");
		assertEquals("Carrier X", AndroidNativeCollector.getCarrierName());
		// NETWORK_TYPE_HSPAP is reported by the name HSPA+.
		assertEquals("HSPA+", AndroidNativeCollector.getNetworkType());
		assertEquals("cn", AndroidNativeCollector.getCountryCode());
	}

	@Test
	public void pushClientIdReachesUnity() throws Exception {
		GeTuiPlatform.connect("Push", "OnMessage");
		GeTuiPlatform.startGeTuiSDK();
		host.settle();
		// The push client id arrives as message code 2 under the key cid, with a 32-hex value.
		assertTrue(sent(), sent().matches("Push\\.OnMessage: 2\\|cid\\|[0-9a-f]{32}\\|\n"));
	}
}
