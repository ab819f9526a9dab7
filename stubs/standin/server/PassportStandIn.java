/*
 * Stand-in for the passport servers (accounts and sign-in), part of the stand-in servers (see
 * StandInServer). Three hosts, as ZTGiantNet calls them:
 * - V5 passport-api.sdk.vendor.example: JSON bodies; success is the HTTP status, failure a 4xx
 *   with {"detail": ...}.
 * - V3 passport.vendor.example: GET with query fields; failure is 200 {"code":1,"error":...}.
 * - V4 passport.vendor-mobile.example: turns a V3 sign-in (uid + token) into the game's token and
 *   sign.
 * Accounts live in memory (name, password digest, phone, quick-register flag). Each call issues the
 * tokens and codes the next call checks. An SMS code is "sent" by printing it to the log; it is also
 * kept as the system property standin.sms.<phone> (the phone's inbox), which the host can read from
 * any class loader.
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class PassportStandIn {
	/** Network accounts signed in through the V3 convert are known to the game under this prefix. */
	private static final String NET_PREFIX = "netac_";

	private static final class Account {
		final String uid;
		final String name;
		final boolean quick;
		String md5;
		String generated;
		String phone;

		Account(String uid, String name, String md5, boolean quick) {
			this.uid = uid;
			this.name = name;
			this.md5 = md5;
			this.quick = quick;
		}
	}

	/** A V3 sign-in: the account and the name V4 reports for it. */
	private static final class Session {
		final Account account;
		final String shown;

		Session(Account account, String shown) {
			this.account = account;
			this.shown = shown;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, Account> ACCOUNTS = new HashMap<>();
	private static final Map<String, Account> AUTH_CODES = new HashMap<>();
	private static final Map<String, Account> V5_TOKENS = new HashMap<>();
	private static final Map<String, Session> V3_TOKENS = new HashMap<>();
	private static int lastUid = 100000;

	private PassportStandIn() {
	}

	static void register() {
		StandInServer.host("passport-api.sdk.vendor.example", PassportStandIn::v5);
		StandInServer.host("passport.vendor.example", PassportStandIn::v3);
		StandInServer.host("passport.vendor-mobile.example", PassportStandIn::v4);
	}

	/** The last SMS code sent to this phone, as the user reads it off the phone; null when none. */
	public static String smsCode(String phone) {
		String sent = System.getProperty("standin.sms." + phone);
		return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
	}

	private static synchronized void v5(Request r) throws IOException {
		JSONObject in = r.json();
		String path = r.path;
		if ("PATCH".equals(r.method) && path.startsWith("/quadania/users/") && path.endsWith("/change-password")) {
			Account a = ACCOUNTS.get(path.substring("/quadania/users/".length(), path.length() - "/change-password".length()));
			if (a == null || !a.md5.equals(md5(in.optString("old_password")))) {
				detail(r, 403, "原密码错误");
				return;
			}
			setPassword(a, md5(in.optString("password")));
			r.json(200, put(new JSONObject(), "account", a.name));
		} else if (!"POST".equals(r.method)) {
			detail(r, 405, "method not allowed");
		} else if ("/sms-captcha".equals(path)) {
			if (in.optString("mobile").isEmpty()) {
				detail(r, 400, "手机号不能为空");
				return;
			}
			sendSms(in.optString("type"), in.optString("mobile"));
			r.json(200, put(new JSONObject(), "lock_time", 60));
		} else if ("/quadania/auth/login".equals(path)) {
			Account a = ACCOUNTS.get(in.optString("account"));
			if (a == null || !a.md5.equals(md5(in.optString("password")))) {
				detail(r, 403, "账号或密码错误");
				return;
			}
			r.json(200, v5Session(a));
		} else if ("/quadania/auth/register".equals(path)) {
			String name = in.optString("account");
			String password = in.optString("password");
			if (name.isEmpty() || password.isEmpty()) {
				detail(r, 400, "账号和密码不能为空");
			} else if (ACCOUNTS.containsKey(name)) {
				detail(r, 409, "账号已存在");
			} else {
				r.json(201, v5Session(create(name, password, false)));
			}
		} else if ("/quadania/auth/mobile-register".equals(path)) {
			String mobile = in.optString("mobile");
			if (!checkSms("register", mobile, in.optString("captcha"))) {
				detail(r, 400, "验证码错误");
			} else if (ACCOUNTS.containsKey(mobile) || byPhone(mobile) != null) {
				detail(r, 409, "该手机号已注册");
			} else {
				String password = newSecret(8);
				Account a = create(mobile, password, false);
				a.phone = mobile;
				r.json(201, put(v5Session(a), "password", password));
			}
		} else {
			detail(r, 404, "not found");
		}
	}

	private static synchronized void v3(Request r) throws IOException {
		switch (r.path) {
			case "/api/account/login": {
				String sessionId = r.param("session_id");
				String authCode = r.param("auth_code");
				if (sessionId != null) {
					// A V5 sign-in converted into the SDK's accounts.
					Account a = V5_TOKENS.get(sessionId);
					if (a == null || !a.name.equals(r.param("account"))) {
						error(r, "登录已失效，请重新登录");
					} else {
						r.json(200, v3Session(a, NET_PREFIX + a.name));
					}
				} else if (authCode != null) {
					Account a = AUTH_CODES.get(authCode);
					if (a == null) {
						error(r, "自动登录已失效，请重新登录");
					} else {
						r.json(200, put(v3Session(a, a.name), "account", a.name));
					}
				} else {
					String name = String.valueOf(r.param("account"));
					Account a = ACCOUNTS.containsKey(name) ? ACCOUNTS.get(name) : byPhone(name);
					if (a == null || !a.md5.equals(r.param("password"))) {
						error(r, "账号或密码错误");
					} else {
						JSONObject out = v3Session(a, a.name);
						put(out, "mobile", a.phone == null ? "" : a.phone);
						r.json(200, put(out, "mobile_mask", mask(a.phone)));
					}
				}
				break;
			}
			case "/api/account/quick-register": {
				String password = newSecret(8);
				String name;
				do {
					name = "guest" + (100000 + RANDOM.nextInt(900000));
				} while (ACCOUNTS.containsKey(name));
				Account a = create(name, password, true);
				a.generated = password;
				r.json(200, put(v3Session(a, a.name), "account", a.name));
				break;
			}
			case "/api/quadania/query-bind-account": {
				Account a = AUTH_CODES.get(String.valueOf(r.param("auth_code")));
				if (a == null) {
					r.json(200, put(put(put(new JSONObject(), "code", 1), "error", "请先登录"), "from_quick_register", false));
				} else if (a.phone == null) {
					r.json(200, put(put(put(new JSONObject(), "code", 1), "error", "未绑定手机"), "from_quick_register", a.quick));
				} else {
					r.json(200, put(put(put(new JSONObject(), "code", 0), "mobile", a.phone), "from_quick_register", a.quick));
				}
				break;
			}
			case "/api/quadania/bind-send": {
				String mobile = String.valueOf(r.param("mobile"));
				if (byPhone(mobile) != null) {
					error(r, "该手机号已绑定其他账号");
				} else {
					sendSms("bind", mobile);
					r.json(200, put(new JSONObject(), "code", 0));
				}
				break;
			}
			case "/api/quadania/bind-account": {
				Account a = AUTH_CODES.get(String.valueOf(r.param("auth_code")));
				String mobile = String.valueOf(r.param("mobile"));
				if (a == null) {
					error(r, "请先登录");
				} else if (!checkSms("bind", mobile, r.param("captcha"))) {
					error(r, "验证码错误");
				} else {
					a.phone = mobile;
					// A quick-registered player never saw the password made for the account.
					r.json(200, put(put(new JSONObject(), "code", 0), "password", a.generated == null ? "" : a.generated));
				}
				break;
			}
			case "/api/account/change-password2-send": {
				String mobile = String.valueOf(r.param("mobile"));
				if (byPhone(mobile) == null) {
					error(r, "该手机号未绑定账号");
				} else {
					sendSms("reset", mobile);
					r.json(200, put(new JSONObject(), "code", 0));
				}
				break;
			}
			case "/api/account/change-password2": {
				String mobile = String.valueOf(r.param("mobile"));
				Account a = byPhone(mobile);
				if (a == null || !checkSms("reset", mobile, r.param("captcha"))) {
					error(r, "验证码错误");
				} else {
					setPassword(a, r.param("password"));
					r.json(200, put(v3Session(a, a.name), "mobile_mask", mask(a.phone)));
				}
				break;
			}
			case "/api/account/change-password": {
				Account a = ACCOUNTS.get(String.valueOf(r.param("account")));
				if (a == null || !a.md5.equals(r.param("old_password"))) {
					error(r, "原密码错误");
				} else {
					setPassword(a, r.param("new_password"));
					r.json(200, v3Session(a, a.name));
				}
				break;
			}
			default:
				error(r, "not found");
		}
	}

	private static synchronized void v4(Request r) throws IOException {
		Session s = V3_TOKENS.get(String.valueOf(r.param("token")));
		if (!"/service/v2/login".equals(r.path)) {
			error(r, "not found");
		} else if (s == null || !s.account.uid.equals(r.param("openid"))) {
			error(r, "token无效，请重新登录");
		} else {
			String token = newSecret(16);
			JSONObject entity = put(put(new JSONObject(), "openid", s.account.uid), "account", s.shown);
			JSONObject out = put(put(new JSONObject(), "code", 0), "entity", entity);
			r.json(200, put(put(out, "token", token), "sign", md5(s.account.uid + ":" + token)));
		}
	}

	private static Account create(String name, String password, boolean quick) {
		Account a = new Account(String.valueOf(++lastUid), name, md5(password), quick);
		ACCOUNTS.put(name, a);
		return a;
	}

	private static Account byPhone(String phone) {
		for (Account a : ACCOUNTS.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	private static void setPassword(Account a, String md5) {
		a.md5 = md5;
		a.generated = null;
	}

	private static JSONObject v5Session(Account a) {
		String token = newSecret(16);
		V5_TOKENS.put(token, a);
		return put(put(new JSONObject(), "auth_code", authCode(a)), "token", token);
	}

	private static JSONObject v3Session(Account a, String shown) {
		String token = newSecret(16);
		V3_TOKENS.put(token, new Session(a, shown));
		JSONObject out = put(put(new JSONObject(), "code", 0), "uid", a.uid);
		return put(put(out, "token", token), "auth_code", authCode(a));
	}

	private static String authCode(Account a) {
		String code = newSecret(12);
		AUTH_CODES.put(code, a);
		return code;
	}

	private static void sendSms(String purpose, String phone) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		System.setProperty("standin.sms." + phone, purpose + ":" + code);
		System.out.println("passport stand-in: SMS to " + phone + ": your code is " + code);
	}

	private static boolean checkSms(String purpose, String phone, String code) {
		String sent = System.getProperty("standin.sms." + phone);
		if (code == null || sent == null || !sent.equals(purpose + ":" + code)) {
			return false;
		}
		System.clearProperty("standin.sms." + phone);
		return true;
	}

	private static String mask(String phone) {
		return phone == null || phone.length() < 7 ? "" : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	private static String newSecret(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void error(Request r, String error) throws IOException {
		r.json(200, put(put(new JSONObject(), "code", 1), "error", error));
	}

	private static void detail(Request r, int status, String detail) throws IOException {
		r.json(status, put(new JSONObject(), "detail", detail));
	}

	private static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
