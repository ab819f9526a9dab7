/*
 * Drives payments from the demo app through the order server recorded in PayStandIn.ORDERS, the
 * cashier page and the pay clients. Results are read from the host's message list as "code status
 * {json}". Message 19 carries the new order_id, and message 3 carries the pay result. A cleanup
 * step puts the static pay answers and the order URL back after each test, because they outlive a
 * test.
 */
package com.example.giantdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.sdk.QuadaNia3;
import com.quadania.mobileappsdk.sdk.ZTPayIntf;
import com.quadania.websdk.payment.ui.WebPayActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.host.Host;
import standin.server.PayStandIn;

/** Pay from the demo app through the pay stand-in, the cashier page and the pay clients. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.startDemo();
	}

	/**
	 * PayTask's and WXAPIFactory's answers and the order URL are static, so a test that changes
	 * them must not leak into the next.
	 */
	@After
	public void unpaid() {
		PayTask.answer("6001");
		WXAPIFactory.answerPay(-2);
		ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "http://pay.altsdk.example";
	}

	/**
	 * A guest login through the demo's buttons; most pay entries need a logged-in user.
	 */
	private void login() {
		host.tap("quadania_test_btn_login");
		host.tap("btn_guest");
		host.tap("btn_enter_game");
	}

	private String last() {
		List<String> messages = host.messages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * The JSON part is everything after the first two space-separated fields of the code-19
	 * message.
	 */
	private String orderId() throws Exception {
		return new JSONObject(host.message(19).split(" ", 3)[2]).getString("order_id");
	}

	private static ZTPayInfo payInfo(int amount) {
		ZTPayInfo info = new ZTPayInfo();
		info.setAmount(amount);
		info.setExtra("");
		return info;
	}

	@Test
	public void alipayFromTheDemo() throws Exception {
		login();
		// Each pair is the answer PayTask gives and the status expected in message 3. For example
		// "9000" gives "3 0" with the order_id, and "6001" gives "3 -1 {}".
		for (String[] answer : new String[][] {{"6001", "-1"}, {"9000", "0"}, {"8000", "1"}}) {
			PayTask.answer(answer[0]);
			host.tap("quadania_test_btn_pay");
			String id = orderId();
			assertTrue(PayStandIn.ORDERS.containsKey(id));
			assertTrue(host.front() instanceof WebPayActivity);
			host.link("Alipay");
			// Only a status of 0 carries the order_id; the other statuses carry an empty object.
			assertEquals("3 " + answer[1] + ("0".equals(answer[1]) ? " {\"order_id\":\"" + id + "\"}" : " {}"), last());
		}
	}

	@Test
	public void wechatFromTheCashier() throws Exception {
		login();
		host.tap("quadania_test_btn_pay");
		host.link("WeChat");
		// With no WeChat client installed the cashier shows its no-client text instead of paying.
		assertTrue(host.screen().contains("没有微信客户端,请先下载安装"));
		host.back();

		PackageInfo client = new PackageInfo();
		client.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm lets the same link go on to the pay client.
		shadowOf(host.front().getPackageManager()).installPackage(client);
		WXAPIFactory.answerPay(0);
		host.link("WeChat");
		assertEquals("3 0 {\"order_id\":\"" + orderId() + "\"}", last());
		// After a successful pay the session's activities are finished, leaving the demo's
		// MainActivity in front.
		assertTrue(host.front() instanceof MainActivity);
	}

	@Test
	public void payRefused() throws Exception {
		// Before any login, a pay only raises a toast.
		host.tap("quadania_test_btn_pay");
		assertEquals("请先登录", host.toasts().get(0));

		login();
		IZTLibBase lib = IZTLibBase.getInstance();
		assertTrue(lib.payQuadaNia(payInfo(100)));
		// A second pay while the first is still running is turned down at once.
		assertFalse(lib.payQuadaNia(payInfo(100)));
		host.settle();

		// The server refuses an order of no amount: no order, message 3, and the next pay may go.
		int orders = PayStandIn.ORDERS.size();
		// The call itself is accepted; the refusal arrives later, as message 3 with -1.
		assertTrue(lib.payQuadaNia(payInfo(0)));
		host.settle();
		assertEquals(orders, PayStandIn.ORDERS.size());
		assertEquals("3 -1 {}", last());
		// The version-3 order flow reports the refusal the same way.
		int messages = host.messages().size();
		new QuadaNia3().payQuadaNia(host.front(), 1, payInfo(0), IZTLibBase.getUserInfo(), lib, new ZTPayIntf() {
			public void payStart() {
			}

			public void payEnd(int code) {
			}
		});
		host.settle();
		// The version-3 flow adds exactly one message for the refusal.
		assertEquals(messages + 1, host.messages().size());
		assertEquals("3 -1 {}", last());
		// A new pay is accepted, so the refusal freed the way for the next pay.
		assertTrue(lib.payQuadaNia(payInfo(100)));
		host.settle();
	}

	@Test
	public void serverErrorThenASecondPayGoesThrough() throws Exception {
		login();
		// With the order URL unreachable, the pay still starts and then reports -1.
		ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "http://pay.unreachable.example";
		assertTrue(IZTLibBase.getInstance().payQuadaNia(payInfo(100)));
		host.settle();
		assertEquals("3 -1 {}", last());

		ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "http://pay.altsdk.example";
		assertTrue(IZTLibBase.getInstance().payQuadaNia(payInfo(100)));
		host.settle();
		assertTrue(PayStandIn.ORDERS.containsKey(orderId()));
	}

	@Test
	public void badOrdersOfTheGame() throws Exception {
		login();
		ZTPayInfo info = payInfo(100);
		// An empty game order id fails with message 3 -1 and an error screen.
		info.setOrderId("");
		IZTLibBase.getInstance().payOrderQuadaNia(info);
		host.settle();
		assertEquals("3 -1 {}", last());
		assertTrue(host.screen().contains("创建订单失败"));
		host.back();

		info.setOrderId("o-1");
		info.setJsonExtra(new JSONObject("{\"appid\":\"a\",\"pid\":\"1\"}"));
		IZTLibBase.getInstance().payOrderQuadaNia(info);
		host.settle();
		List<String> messages = host.messages();
		// With a JSON extra the order id is first reported as message 19; the pay then still ends
		// with -1.
		assertEquals("19 0 {\"order_id\":\"o-1\"}", messages.get(messages.size() - 2));
		assertEquals("3 -1 {}", last());
	}

	@Test
	public void otherPayEntries() throws Exception {
		login();
		// Creating an order alone records it on the server but opens no cashier.
		host.call("createOrderQuadaNia", "600");
		String id = orderId();
		assertTrue(PayStandIn.ORDERS.containsKey(id));
		assertTrue(host.front() instanceof MainActivity);

		host.call("payOrderQuadaNia", "600," + id);
		assertEquals("19 0 {\"order_id\":\"" + id + "\"}", last());
		WebView web = host.front().findViewById(host.front().getResources().getIdentifier("mWebView", "id", host.front().getPackageName()));
		// The cashier page is loaded with the game's order id as order3rd.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("order3rd=" + id));

		host.call("payQuadaNia", "300", IZTLibBase.getUserInfo().get("accid"), "1", "Zone1", "acc", "Hero");
		JSONObject order = PayStandIn.ORDERS.get(orderId()).getJSONObject("request");
		assertEquals("Hero", order.getString("character"));
		// The amount 300 goes into the order as "3.0", that is 300 divided by 100.
		assertEquals("3.0", order.getString("amount"));
		assertTrue(host.front() instanceof WebPayActivity);
	}
}
