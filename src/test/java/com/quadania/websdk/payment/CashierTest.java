/*
 * Drives WebPayActivity's web view client with gammpay pay links, as the cashier page would. The
 * link is caught and its query handed on, and the Alipay or WeChat answer becomes a state that
 * SDKLibPlatform.mCommonCallback adds to states. PayTask and WXAPIFactory answers are set per case
 * and reset to 6001 and -2 after each test. The last test checks the sign that SDKLibPlatform.pay
 * puts in GammPayFactory's map.
 */
package com.quadania.websdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.quadania.hm.wxapi.WXPayEntryActivity;
import com.quadania.websdk.payment.common.LibPlatform;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.ui.WebPayActivity;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Md5Util;
import com.quadania.websdk.payment.view.Web;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cashier page's pay links, through WebPayActivity, to the pay clients and back. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
	/**
	 * States reported through the callback, in order, for the current case.
	 */
	private final List<Integer> states = new ArrayList<>();

	@After
	public void unpaid() {
		PayTask.answer("6001");
		WXAPIFactory.answerPay(-2);
	}

	private WebPayActivity openCashier() {
		// The factory is a singleton, so it is cleared and given the order before each activity is
		// built.
		GammPayFactory.getInstance().clear();
		GammPayFactory.getInstance().put("order3rd", "o-1");
		SDKLibPlatform.mCommonCallback = (state, info) -> states.add(state);
		return Robolectric.buildActivity(WebPayActivity.class).setup().get();
	}

	private static boolean follow(WebPayActivity activity, String url) {
		WebView web = activity.findViewById(activity.getResources().getIdentifier("mWebView", "id", activity.getPackageName()));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the client's shouldOverrideUrlLoading directly; true means the link was caught
		// instead of loaded.
		return client.shouldOverrideUrlLoading(web, url);
	}

	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	@Test
	public void payLinkIsCaughtAndItsQueryHandedOnAsIs() {
		WebPayActivity activity = openCashier();
		Map<String, String>[] got = new Map[1];
		// Receives the parsed query of a caught wxpay link.
		new Web(activity).setInstallAlipay(map -> got[0] = map);

		assertTrue(follow(activity, "gammpay://pay?schemename=wxpay&wxstr=YQ==&download=http%3A%2F%2Fdl.example%2Fc.apk"));
		Map<String, String> want = new LinkedHashMap<>();
		want.put("schemename", "wxpay");
		want.put("wxstr", "YQ==");
		// Values are compared still percent-encoded, as the link carried them.
		want.put("download", "http%3A%2F%2Fdl.example%2Fc.apk");
		assertEquals(want, got[0]);
		// Ordinary http links are not caught.
		assertFalse(follow(activity, "http://pay.sdkhost.example/next"));
	}

	@Test
	public void alipayReportsTheWalletsStatus() throws Exception {
		// Each pair is an Alipay answer code and the state expected for it: 6001 gives 50, 9000
		// gives 10, 8000 gives 60 and 4000 gives 20.
		for (String[] answer : new String[][] {{"6001", "50"}, {"9000", "10"}, {"8000", "60"}, {"4000", "20"}}) {
			PayTask.answer(answer[0]);
			states.clear();
			WebPayActivity activity = openCashier();
			// alipaystr carries the order string Base64-encoded without line breaks.
			assertTrue(follow(activity, Web.PAY_LINK + "?schemename=alipay.dut&alipaystr=" + b64("out_trade_no=o-1&total_fee=1")));
			// The state arrives asynchronously, so the loop waits up to about 2 s, idling the main
			// looper between checks.
			for (int i = 0; i < 200 && states.isEmpty(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(Arrays.asList(Integer.valueOf(answer[1])), states);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void wxpayAnswerReachesTheEntryActivity() {
		PackageInfo client = new PackageInfo();
		client.packageName = "com.tencent.mm";
		// Registers the WeChat package so the wxpay path finds its client installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
		String order = "appid=wx1&partnerid=p1&prepayid=pp1&noncestr=n1&timestamp=1&package=Sign=WXPay&sign=s1";
		// WeChat answers -2, 0 and -1 must give states 50, 10 and 20.
		for (int[] answer : new int[][] {{-2, 50}, {0, 10}, {-1, 20}}) {
			WXAPIFactory.answerPay(answer[0]);
			states.clear();
			WebPayActivity activity = openCashier();
			assertTrue(follow(activity, Web.PAY_LINK + "?schemename=wxpay&wxstr=" + b64(order)));

			// The answer goes through WXPayEntryActivity; building it from the sent intent reports
			// the state, and both activities then finish.
			Intent sent = shadowOf(activity).getNextStartedActivity();
			assertEquals(WXPayEntryActivity.class.getName(), sent.getComponent().getClassName());
			WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
			assertEquals(Arrays.asList(answer[1]), states);
			assertTrue(entry.isFinishing() && activity.isFinishing());
		}
	}

	@Test
	public void ownSignCoversOnlyTheFieldsSent() {
		SDKLibPlatform.getInstance().initSDK(Robolectric.buildActivity(Activity.class).setup().get());
		SDKLibPlatform.getInstance().pay(new LibPlatform("a1", "p1", "100", "k", null, null, "6.00", "o-2", "1", "1.0"),
				(state, info) -> states.add(state));
		Map<String, String> sent = GammPayFactory.getInstance().getMap();
		// Only the fields actually sent are in the map; notify and uid are absent.
		assertFalse(sent.toString(), sent.containsKey("notify") || sent.containsKey("uid"));
		// The sign is the MD5 of the sent pairs sorted by key, from appid to viewtype, joined with
		// &, with the key k appended directly at the end.
		assertEquals(Md5Util.encode("appid=a1&fee=6.00&order3rd=o-2&pid=p1&ter=android&timestamp=100&v=1.0&viewtype=1k"),
				sent.get("sign"));
	}
}
