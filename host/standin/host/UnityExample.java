/*
 * Host: plays Unity's part for the four bridges a Unity game's scripts call. Starts a plain
 * activity as the engine's player would, sets UnityPlayer.currentActivity, calls each bridge as a
 * game script does and prints what comes back (UnitySendMessage prints the messages). On the login
 * and pay screens the bridges open, it plays the user. Run:
 *   mvn -q test-compile exec:exec@start -Dstart.main=standin.host.UnityExample
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.quadania.AndroidNativeGiantPlatform;
import com.quadania.NativeExt;
import com.quadania.hm.GeTuiPlatform;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.nativebridge.AndroidNativeCollector;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	public static void main(String[] a) {
		Launch.run(UnityExample.class, a);
	}

	@Test
	public void run() throws Exception {
		Host host = Host.start(Activity.class);
		UnityPlayer.currentActivity = host.front();
		Context app = RuntimeEnvironment.getApplication();

		// The device: its mobile network.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Sets what the shadow TelephonyManager reports for operator name, network type and
		// country before the collector is asked.
		shadowOf(phone).setNetworkOperatorName("Stand-in Mobile");
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(phone).setNetworkCountryIso("cn");

		System.out.println("== AndroidNativeCollector");
		System.out.println("getCarrierName: " + AndroidNativeCollector.getCarrierName());
		System.out.println("getNetworkType: " + AndroidNativeCollector.getNetworkType());
		System.out.println("getCountryCode: " + AndroidNativeCollector.getCountryCode());

		System.out.println("== NativeExt");
		NativeExt.connect("NativeExt", "OnNativeMessage");
		System.out.println("getCountryCode: " + NativeExt.getCountryCode());
		// An 8x8 ARGB PNG in the app's files folder is the image that both saves below try to put
		// into the photos album.
		File shot = new File(app.getFilesDir(), "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saveToPhotosAlbum, the device has no camera folder yet:");
		NativeExt.saveToPhotosAlbum(shot.getPath());
		host.settle();
		// Creating DCIM/Camera under external storage is what separates the two saves: the first
		// runs without the folder, the second with it.
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		System.out.println("saveToPhotosAlbum, with the camera folder:");
		NativeExt.saveToPhotosAlbum(shot.getPath());
		host.settle();
		NativeExt.copyTextToClipboard("gift code 7Q2X");
		host.settle();
		// The clipboard is read only after the copy has settled, so any work the copy posted to
		// the main looper has run.
		System.out.println("getTextFromClipboard: " + NativeExt.getInstance().getTextFromClipboard());

		System.out.println("== GeTuiPlatform");
		GeTuiPlatform.connect("GeTui", "OnGeTuiMessage");
		GeTuiPlatform.startGeTuiSDK();
		host.settle();

		System.out.println("== AndroidNativeGiantPlatform");
		AndroidNativeGiantPlatform.connect("Platform", "OnPlatformMessage");
		host.settle();
		AndroidNativeGiantPlatform.enableDebugMode();
		System.out.println("enableDebugMode: the SDK's debug mode is now " + IZTLibBase.getInstance().getDebugMode());
		// After initGame settles, the channel and login state are read straight back from the
		// bridge.
		AndroidNativeGiantPlatform.initGame("5001", "QuadaNia Demo", false);
		host.settle();
		System.out.println("getChannelID: " + AndroidNativeGiantPlatform.getChannelID());
		System.out.println("isLogined: " + AndroidNativeGiantPlatform.isLogined());

		System.out.println("loginGame: the login screens; the user registers an account and enters the game");
		AndroidNativeGiantPlatform.loginGame("", "", false);
		host.settle();
		// Each step is in the start command's syntax and goes through Host.step: open the
		// registration tab, fill in name and password, register, then enter the game.
		user(host, "tap=tx_account_registtab", "type=user_name=unity01", "type=user_pw=abc12345", "tap=btn_register",
				"tap=btn_enter_game");
		System.out.println("isLogined: " + AndroidNativeGiantPlatform.isLogined());
		AndroidNativeGiantPlatform.setZoneID("3");
		host.settle();
		System.out.println("setZoneID 3: the SDK's zone is now " + IZTLibBase.getUserInfo().get("zoneId"));

		System.out.println("pay 600 (the SDK reads the count as its amount, in fen): the order, then the cashier");
		// The count 600 goes into the SDK as its amount, so the order is for 600 fen.
		AndroidNativeGiantPlatform.pay("gold60", "Gold60", 600, "元", "unity-extra");
		host.settle();
		host.report("the screen in front");
		System.out.println("user: picks Alipay on the cashier page (its stand-in answers unpaid)");
		// Host.link fetches the page the WebView last loaded, finds the anchor whose text is
		// Alipay and offers its href to the WebViewClient before loading it.
		host.link("Alipay");
		host.report("screen");

		System.out.println("switchAccount, then the game logs in again: the account login screen");
		AndroidNativeGiantPlatform.switchAccount();
		host.settle();
		AndroidNativeGiantPlatform.loginGame("", "", false);
		host.settle();
		// After switchAccount the second login shows the account login screen, where tapping login
		// then enter game finishes it.
		user(host, "tap=btn_login", "tap=btn_enter_game");

		System.out.println("logoutGame: the user centre; the user logs out, the game logs in again, the user as a guest");
		AndroidNativeGiantPlatform.logoutGame();
		host.settle();
		user(host, "tap=btn_logout");
		AndroidNativeGiantPlatform.loginGame("", "", false);
		host.settle();
		user(host, "tap=btn_guest", "tap=btn_enter_game");
		System.out.println("isLogined: " + AndroidNativeGiantPlatform.isLogined());
	}

	/** The user's part on the screen in front, in the start command's steps; prints the screen after each. */
	private static void user(Host host, String... steps) throws Exception {
		// Reporting first shows the screen the bridge just opened, along with any SDK messages,
		// error logs and toasts not yet printed.
		host.report("the screen in front");
		for (String step : steps) {
			System.out.println("user: " + step);
			// Host.step settles after the step; what a call step returns is dropped here, unlike
			// in Start.
			host.step(step);
			host.report("screen");
		}
	}
}
