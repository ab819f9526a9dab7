package com.quadania.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.sdk.QuadaNia3;
import com.quadania.mobileappsdk.sdk.QuadaNia4;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;
import com.quadania.mobileappsdk.sdk.ZTSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.host.Host;
import standin.server.PassportStandIn;

/** The login and account jobs, each from the demo app's start, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.startDemo();
	}

	/** The last message 1 as JSON, after checking it reports success. */
	private JSONObject loggedIn() throws Exception {
		String message = host.message(1);
		assertNotNull(message);
		// A successful login message starts "1 0 ", and the JSON begins at index 4.
		assertTrue(message, message.startsWith("1 0 "));
		JSONObject json = new JSONObject(message.substring(4));
		// The account id must equal the entity's openid.
		assertEquals(json.getString("accid"), json.getJSONObject("entity").getString("openid"));
		assertFalse(json.getString("token").isEmpty());
		assertFalse(json.getString("sign").isEmpty());
		return json;
	}

	private String lastToast() {
		return host.toasts().get(host.toasts().size() - 1);
	}

	@Test
	public void phoneQuickRegisterWelcomesThenEntersTheGame() throws Exception {
		String phone = "13900000001";
		host.tap("quadania_test_btn_login");
		host.type("user_name", phone);
		host.tap("get_verification_code");
		host.type("user_pw", "000000");
		host.tap("btn_register");
		// A wrong code gives the toast "verification code wrong" and sends no login message.
		assertEquals("验证码错误", lastToast());
		assertNull(host.message(1));

		host.type("user_pw", PassportStandIn.smsCode(phone));
		host.tap("btn_register");
		assertTrue(host.screen(), host.screen().contains("welcome_account: " + phone));
		// The login message comes only after the welcome screen has waited.
		host.waitSeconds(5);
		// Account names are masked to the first two and last two characters: 13900000001 becomes
		// 13****01.
		assertEquals("13****01", loggedIn().getString("account"));
		assertEquals("MainActivity", host.front().getClass().getSimpleName());
	}

	private int logins() {
		int n = 0;
		for (String message : host.messages()) {
			// Every message 1 counts, failures included.
			n += message.startsWith("1 ") ? 1 : 0;
		}
		return n;
	}

	/** The demo's login button on an account that logged in before: the auto-login screen. */
	private void autoLoginAgain() throws Exception {
		int before = logins();
		host.tap("quadania_test_btn_login");
		// One tap must give exactly one more login message, with no further screens to pass.
		assertEquals(before + 1, logins());
		loggedIn();
	}

	@Test
	public void guestQuickRegisterThenBindMobileFromTheGame() throws Exception {
		host.tap("quadania_test_btn_login");
		host.tap("btn_guest");
		host.tap("btn_enter_game");
		assertTrue(loggedIn().getString("account").startsWith("gu****"));
		autoLoginAgain();

		host.tap("quadania_test_btn_bindmobile");
		assertEquals("QuadaNiaMainActivity", host.front().getClass().getSimpleName());
		host.type("user_mobile", "13900000002");
		host.tap("get_verification_code");
		host.type("verification_code", "000000");
		host.tap("btn_ok");
		assertEquals("验证码错误", lastToast());
		host.type("verification_code", PassportStandIn.smsCode("13900000002"));
		host.tap("btn_ok");
		assertEquals("22 0 {}", host.message(22));

		host.tap("quadania_test_btn_bindmobile");
		// Asked again after binding, the answer changes from "22 0 {}" to 22 1 with the bound
		// number.
		assertEquals("22 1 {\"bind_mobile_phone\":\"13900000002\"}", host.message(22));
	}

	@Test
	public void accountRegisterThenSwitchAccountAndLogInAgain() throws Exception {
		host.tap("quadania_test_btn_login");
		host.tap("tx_account_registtab");
		host.tap("btn_register");
		// An empty name is refused ("username cannot be empty"). Then "abc" is refused because a
		// password must be 4 to 14 letters or digits.
		assertEquals("用户名不能为空", lastToast());
		host.type("user_name", "player03");
		host.type("user_pw", "abc");
		host.tap("btn_register");
		assertEquals("密码为4-14位纯英文或者数字", lastToast());
		host.type("user_pw", "abc12345");
		host.tap("btn_register");
		host.tap("btn_enter_game");
		assertEquals("pl****03", loggedIn().getString("account"));

		host.tap("quadania_test_btn_switchaccount");
		assertTrue(host.message(7).startsWith("7 0"));
		assertTrue(host.screen(), host.screen().contains("tv_forgetpw"));
		host.type("user_pw", "wrong123");
		host.tap("btn_login");
		assertEquals("账号或密码错误", lastToast());
		// A wrong password ("account or password wrong") adds no login message.
		assertEquals(1, logins());
		host.type("user_pw", "abc12345");
		host.tap("btn_login");
		host.tap("btn_enter_game");
		assertEquals(2, logins());
		loggedIn();
		autoLoginAgain();
	}

	/** Registers an account with the password abc12345 and enters the game. */
	private void registerAccount(String name) {
		host.tap("quadania_test_btn_login");
		host.tap("tx_account_registtab");
		host.type("user_name", name);
		host.type("user_pw", "abc12345");
		host.tap("btn_register");
		host.tap("btn_enter_game");
	}

	@Test
	public void userCentreModifiesPasswordAndLogsOutThenPhoneAccountLogin() throws Exception {
		registerAccount("player04");

		host.tap("quadania_test_btn_center");
		host.tap("btn_modify_pw");
		host.type("user_oldpw", "nothis12");
		host.type("user_newpw", "new12345");
		host.tap("btn_ok");
		// The old password is checked ("old password wrong") before the change succeeds.
		assertEquals("原密码错误", lastToast());
		host.type("user_oldpw", "abc12345");
		host.tap("btn_ok");
		assertEquals("密码修改成功", lastToast());
		host.tap("btn_logout");
		assertTrue(host.message(7).startsWith("7 0"));
		assertTrue(host.screen(), host.screen().contains("btn_guest"));

		host.tap("tv_mobile_login");
		host.type("user_name", "player04");
		host.type("user_pw", "new12345");
		host.tap("btn_login");
		assertEquals(2, logins());
		assertEquals("pl****04", loggedIn().getString("account"));
		autoLoginAgain();
	}

	@Test
	public void userCentreBindsPhoneThenForgotPasswordNativeAndWeb() throws Exception {
		host.tap("quadania_test_btn_login");
		host.tap("btn_guest");
		host.tap("btn_enter_game");
		host.tap("quadania_test_btn_center");
		host.tap("btn_bind_phone");
		host.tap("btn_ok");
		// The empty-number message shows on screen, and back dismisses it.
		assertTrue(host.screen(), host.screen().contains("手机号不能为空"));
		host.back();
		host.type("user_mobile", "13900000005");
		host.tap("get_verification_code");
		host.type("verification_code", PassportStandIn.smsCode("13900000005"));
		host.tap("btn_ok");
		assertTrue(host.screen(), host.screen().contains("tv_bind_phone: 13900000005"));
		host.tap("btn_logout");

		host.tap("tv_mobile_login");
		host.tap("tv_forgot_password");
		host.type("user_mobile", "13900000005");
		host.tap("get_verification_code");
		host.type("verification_code", "000000");
		host.type("user_newpw", "reset123");
		host.tap("btn_ok");
		assertEquals("验证码错误", lastToast());
		host.type("verification_code", PassportStandIn.smsCode("13900000005"));
		host.tap("btn_ok");
		assertEquals("密码修改成功", lastToast());
		host.tap("btn_enter_game");
		assertTrue(host.message(1), host.message(1).startsWith("1 0 "));

		host.tap("quadania_test_btn_login");
		host.tap("tv_mobile_login");
		host.type("user_name", "13900000005");
		host.tap("tv_forgetpw");
		assertEquals("QuadaNiaForgetPwActivity", host.front().getClass().getSimpleName());
		// The web reset page carries the account typed on the login screen.
		assertTrue(host.screen(), host.screen().contains(
				"web page: https://help.example/index.php?r=account/reset_pwd&type=valrovo&account=13900000005"));
	}

	/** The done key of the password field on the account login screen, as the keyboard presses it. */
	private void pressDone() {
		// The field is found by its resource name, as the layout names it.
		android.widget.TextView pw = host.front().findViewById(host.front().getResources()
				.getIdentifier("user_pw", "id", host.front().getPackageName()));
		pw.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.settle();
	}

	@Test
	public void accountLoginByDoneKeyNeedsTheAgreementAndKeepsNoPassword() throws Exception {
		registerAccount("player06");
		host.tap("quadania_test_btn_switchaccount");
		// btn_agree toggles, so this tap leaves the agreement unticked and done is refused. The
		// second tap ticks it again.
		host.tap("btn_agree");
		pressDone();
		assertTrue(host.screen(), host.screen().contains("勾选用户协议后，才可进行账号注册"));
		host.back();
		host.tap("btn_agree");
		pressDone();
		host.tap("btn_enter_game");
		assertEquals(2, logins());
		// After logging in by the done key, no password is kept in the shared preferences.
		assertEquals("", ZTSharedPrefs.getString(RuntimeEnvironment.getApplication(), "password"));
	}

	@Test
	public void autoQuickLoginReportsATransportFailure() throws Exception {
		List<ZTGiantNet.ZTCallBackType> got = new ArrayList<>();
		ZTGiantNet net = new ZTGiantNet(host.front());
		net.setmICallBack((type, bundle) -> got.add(type));
		String url = ZTConsts.Config.CONFIG_V3_LOGIN_URL;
		// The URL is static, so it is restored in finally. Otherwise every later test would point
		// at the unreachable host.
		ZTConsts.Config.CONFIG_V3_LOGIN_URL = "http://unreachable.invalid"; // no server answers
		try {
			net.giantQuickLogin(true);
			host.settle();
		} finally {
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = url;
		}
		// A transport failure yields exactly one callback, NetAccountLogin.
		assertEquals(Arrays.asList(ZTGiantNet.ZTCallBackType.NetAccountLogin), got);
	}

	/** The SDK's own login exchanges (versions 3 and 4) as a game calls them, with no control flags. */
	@Test
	public void loginExchangesWithoutControlFlagsAnswerTheGame() throws Exception {
		registerAccount("player19");
		List<Object> results = new ArrayList<>();
		ZTConvertSimple listener = new ZTConvertSimple() {
			public void onSuccess(ZTSDK sdk, IZTLibBase base) {
				results.add(sdk);
			}

			public void onSuccess(int code, IZTLibBase base) {
				results.add(code);
			}

			public void onFailure(Throwable error, String content, IZTLibBase base) {
				results.add(error);
			}
		};
		HashMap<String, Object> extra = new HashMap<>();
		// The auth code saved by registerAccount feeds the version-3 exchange.
		extra.put("auth_code", ZTSharedPrefs.getString(host.front(), "mztauth_code"));
		new QuadaNia3().convertAccount(host.front(), IZTLibBase.getInstance(), extra, null, listener);
		host.settle();
		ZTSDK v3 = (ZTSDK) results.get(0);
		assertEquals("player19", v3.account);

		extra.clear();
		extra.put("openid", v3.uid);
		extra.put("token", v3.token);
		new QuadaNia4().convertAccount(host.front(), IZTLibBase.getInstance(), extra, null, listener);
		host.settle();
		// Version 4 answers with the same id that version 3 gave as uid.
		assertEquals(v3.uid, ((ZTSDK) results.get(1)).openid);

		// A password login answers without the account name the version-3 exchange reads: a failure.
		extra.clear();
		extra.put("openid", "player19");
		extra.put("password", ZTGiantCommonUtils.getMD5Str("abc12345"));
		new QuadaNia3().convertAccount(host.front(), IZTLibBase.getInstance(), extra, null, listener);
		host.settle();
		assertEquals(3, results.size());
		assertTrue(results.get(2) instanceof JSONException);
	}
}
