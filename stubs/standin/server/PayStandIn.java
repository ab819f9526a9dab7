/*
 * Stand-in (part of the stand-in servers, see StandInServer): the pay server (order creation
 * GET /service/create, on pay.altsdk.example for V4 and pay.sdkhost.example for V3 game ids) and
 * its cashier page (GET /cashier, the app's string base_url), which offers the order to Alipay
 * and WeChat pay as links in the pay-link form the app's view.Web catches
 * (gammpay://pay?schemename=..&alipaystr=|wxstr=<Base64>&download=..). It keeps its orders in
 * memory; billing itself is not rebuilt: the pay clients' stand-ins answer.
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayStandIn {
	/** The key the pay server signs the cashier fields with. */
	private static final String KEY = "standin-pay-key";
	/** The orders created: order id -> the order's extra (the cashier fields) and its request fields. */
	public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private PayStandIn() {
	}

	static void register() {
		StandInServer.host("pay.altsdk.example", PayStandIn::pay);
		StandInServer.host("pay.sdkhost.example", PayStandIn::pay);
	}

	private static void pay(Request request) throws IOException {
		try {
			if ("/service/create".equals(request.path)) {
				create(request);
			} else if ("/cashier".equals(request.path)) {
				cashier(request);
			} else if (request.path.startsWith("/download/")) {
				request.reply(200, "application/vnd.android.package-archive",
						("stand-in pay client package " + request.path).getBytes(StandardCharsets.UTF_8));
			} else {
				request.json(404, SdkStandIn.object("code", 404, "message", "not found"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A well-formed order has a positive amount and the payer's uid. */
	private static void create(Request request) throws IOException, JSONException {
		String uid = request.param("uid");
		float amount;
		try {
			amount = Float.parseFloat(request.param("amount"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (uid == null || uid.isEmpty() || !(amount > 0)) {
			request.json(200, SdkStandIn.object("code", 1, "message", "bad order: amount and uid are needed"));
			return;
		}
		String orderId = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$05d", System.currentTimeMillis(),
				SEQUENCE.incrementAndGet());
		JSONObject extra = new JSONObject();
		extra.put("appid", "app" + request.param("game_id"));
		extra.put("pid", String.valueOf(request.param("channel_id")));
		extra.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		extra.put("notify", "http://" + request.host + "/service/notify");
		extra.put("uid", uid);
		extra.put("fee", request.param("amount"));
		extra.put("order3rd", orderId);
		extra.put("viewtype", 1);
		extra.put("v", "1.0");
		String name = request.param("product_name");
		if (name != null && !name.isEmpty()) {
			extra.put("subject", name);
		}
		extra.put("sign", sign(extra));
		ORDERS.put(orderId, new JSONObject().put("extra", extra).put("request", new JSONObject(request.params))
				.put("status", "created"));
		System.out.println("stand-in: order " + orderId + " " + request.params);
		request.json(200, new JSONObject().put("code", 0).put("order_id", orderId).put("extra", extra));
	}

	/** The cashier page for the order the fields name, when they carry its sign. */
	private static void cashier(Request request) throws IOException, JSONException {
		JSONObject order = ORDERS.get(String.valueOf(request.param("order3rd")));
		JSONObject fields = new JSONObject(request.params);
		if (order == null || !sign(fields).equals(request.param("sign"))
				|| !order.getJSONObject("extra").getString("fee").equals(request.param("fee"))) {
			request.reply(400, "text/html; charset=utf-8", "<html><body><p>订单无效</p></body></html>");
			return;
		}
		String id = request.param("order3rd");
		String fee = request.param("fee");
		String notify = order.getJSONObject("extra").getString("notify");
		String subject = fields.optString("subject", "订单 " + id);
		String alipay = "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee
				+ "\"&notify_url=\"" + notify + "\"";
		alipay += "&sign=\"" + Request.md5(alipay + KEY) + "\"";
		String prepayId = order.optString("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
		order.put("prepay_id", prepayId);
		String wx = "appid=" + request.param("appid") + "&partnerid=" + request.param("pid") + "&prepayid=" + prepayId
				+ "&noncestr=" + UUID.randomUUID().toString().replace("-", "") + "&timestamp="
				+ request.param("timestamp") + "&package=Sign=WXPay";
		wx += "&sign=" + Request.md5(wx + KEY).toUpperCase();
		String base = "http://" + request.host + "/download/";
		String page = "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
				+ "<p>订单 " + id + "</p><p>金额 " + fee + " 元</p>"
				+ "<p><a href=\"" + link("alipay.dut", "alipaystr", alipay, base + "alipay.apk") + "\">Alipay</a></p>"
				+ "<p><a href=\"" + link("wxpay", "wxstr", wx, base + "wechat.apk") + "\">WeChat</a></p>"
				+ "</body></html>";
		request.reply(200, "text/html; charset=utf-8", page);
	}

	private static String link(String scheme, String name, String order, String download) {
		return "gammpay://pay?schemename=" + scheme + "&" + name + "="
				+ Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8))
				+ "&download=" + URLEncoder.encode(download, StandardCharsets.UTF_8);
	}

	/** The sign over the cashier fields, in the order and form the app's SDKLibPlatform signs them. */
	private static String sign(JSONObject f) {
		String paypeople = f.has("paypeople") ? "&paypeople=" + f.optString("paypeople") : "";
		String subject = f.has("subject") ? "&subject=" + f.optString("subject") : "";
		String notify = f.has("notify") ? "&notify=" + f.optString("notify") : "";
		String uid = f.has("uid") ? "&uid=" + f.optString("uid") : "";
		return Request.md5("appid=" + f.optString("appid") + "&fee=" + f.optString("fee") + notify
				+ "&order3rd=" + f.optString("order3rd") + paypeople + "&pid=" + f.optString("pid") + subject
				+ "&ter=android&timestamp=" + f.optString("timestamp") + uid
				+ "&v=" + f.optString("v") + "&viewtype=" + f.optString("viewtype") + KEY);
	}

}
