/*
 * Adapts the IZTLibBase lifecycle to a login activity (QuadaNiaMainActivity), a payment SDK and
 * ZTGiantNet account-status queries, and reports each outcome to the game through sendMessage with
 * an errcode. The static flags isLogining and isSwitch stop a second login page from opening while
 * one is in progress. Every path that closes the login page clears isLogining and points mActivity
 * back at mGameActivity. switchAccountQuadaNia clears the stored account id and marks a pending
 * switch, and the next loginQuadaNia consumes that switch. Logged-in state comes only from the
 * "covert_accid" shared preference.
 */
package com.quadania.giant;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valrovo.plugin.ZTGiantFab;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.LibPlatform;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;

import java.math.BigInteger;

import org.json.JSONObject;

public class ZTLibGiant extends IZTLibBase {
	/**
	 * Shared by all instances. toolBarQuadaNia creates it lazily, and hideToolBar and
	 * destroyQuadaNia set it back to null so the toolbar can be created again.
	 */
	protected static ZTGiantFab mFab;
	protected static boolean isFirst = false;
	/**
	 * Set when a login page is about to open and cleared when the page closes or the network check
	 * fails. While it is set, further login and switch requests are only logged.
	 */
	static boolean isLogining = false;
	/**
	 * Marks a pending switch. switchAccountQuadaNia sets it only when logged in, loginQuadaNia
	 * consumes it, and initQuadaNia resets it.
	 */
	private static boolean isSwitch = false;

	public ProgressDialog mProgress;

	public boolean isUserCenter() {
		return isUserCenter;
	}

	public void setUserCenter(boolean flag) {
		isUserCenter = flag;
	}

	public void setEnterCenterFlag(boolean flag) {
		isEnterCenter = flag;
	}

	public boolean isEnterCenter() {
		return isEnterCenter;
	}

	/**
	 * When true, closeLoginPage closes without reporting a cancelled login. The normal
	 * loginQuadaNia path resets both flags to false.
	 */
	private boolean isUserCenter = false;
	private boolean isEnterCenter = false;

	/**
	 * Reports a cancelled login as errcode 1, but only when the page was not opened as the user
	 * center.
	 */
	public void closeLoginPage() {
		Log.i("giant","#################closeLoginPage#############");
		closeLoginPageNoMessage();
		if(!isUserCenter()) {
			ZTMessage msg = new ZTMessage();
			msg.errcode = 1;
			sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
		}
	}

	/**
	 * The caller's flag becomes the errcode of the mobile-bind message unchanged.
	 */
	public void closeBindMobilePage(int flag) {
		Log.i("giant","#################closeMobilePage#############");
		closeLoginPageNoMessage();
		ZTMessage msg = new ZTMessage();
		msg.errcode = flag;
		sendMessage(ZTConsts.QUADANIA_MOBILE_BIND, msg);
	}

	public void closeLoginPageNoMessage() {
		if (mLoginActivity != null)
			mLoginActivity.finish();

		// Clearing isLogining lets the next loginQuadaNia or switchAccount start a new login page.
		// Without it, later requests are only logged.
		isLogining = false;
		mLoginActivity = null;
		mActivity = mGameActivity;
	}

	@Override
	public int getPlatform() {
		// Parsing as BigInteger lets channel ids larger than an int be compared without overflow.
		// Ids up to 1000000000 are returned as ints, and larger ones map to 1; for example "42"
		// gives 42 and "2000000000" gives 1.
		BigInteger channelId = new BigInteger(getUserInfo().get(
				"config.channel_id"));
		return channelId.compareTo(BigInteger.valueOf(1000000000L)) != 1 ? Integer
				.parseInt(getUserInfo().get("config.channel_id"))
				: 1;
	}

	@Override
	public String getAdapter() {
		return "valrovo";
	}

	@Override
	public String getChannelSDKVersion() {
		return "5.2.0";
	}

	@Override
	public void quitQuadaNia() {
		super.quitQuadaNia();
	}

	@Override
	public void initQuadaNia(String gameId, String appName, boolean isLandScape, IZTListener listener) {
		super.initQuadaNia(gameId, appName, isLandScape, listener);
		// Initialisation is reported as successful (errcode 0) right after the base init, without
		// waiting on any SDK call.
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(ZTConsts.QUADANIA_INIT, msg);
		isSwitch = false;
		isLogining = false;
		ZTSharedPrefs.putPair(mActivity, "isFirstLogin", true);
	}

	@Override
	public void onResumeQuadaNia() {
		super.onResumeQuadaNia();
		ZTGiantFab.onResume();
	}

	@Override
	public void onPauseQuadaNia() {
		super.onPauseQuadaNia();
		ZTGiantFab.onPause();
	}

	protected enum LoginType {
		login, switchAccount
	}

	@Override
	public void loginQuadaNia(final String zoneId, final String zoneName, final boolean isAutoLogin) {
		super.loginQuadaNia(zoneId, zoneName, isAutoLogin);
		// A pending switch set by switchAccountQuadaNia takes priority over a normal login and is
		// consumed here.
		if (isSwitch) {
			switchAccount();
			isSwitch = false;
		} else {
			if (isLogining) {
				Log.i("giant","#################isLogin on##################################");
			} else {
				isLogining = true;
				isUserCenter = false;
				isEnterCenter = false;
				// login starts an activity or shows a toast, so it is posted to the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login(isAutoLogin);
					}
				});
			}
		}
	}

	@Override
	public void switchAccountQuadaNia() {
		super.switchAccountQuadaNia();
		// The "isSwitch" preference is written in both branches. When logged in, clearing
		// "covert_accid" makes isLogined false, and the logout message is expected to lead the
		// game into loginQuadaNia, which then runs switchAccount. When not logged in, the login
		// page opens directly, with no isLogining check.
		ZTSharedPrefs.putPair(mActivity, "isSwitch", true);
		if (isLogined()) {
			getUserInfo().set("accid", null);
			ZTSharedPrefs.putPair(mActivity, "covert_accid", "");
			isSwitch = true;
			ZTMessage msg = new ZTMessage();
			msg.errcode = 0;
			sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
		} else {
			Intent intent = new Intent(mActivity, QuadaNiaMainActivity.class);
			mActivity.startActivity(intent);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void postPayQuadaNia() {
		// The SDK is initialised on each payment. Any required extra field that is missing makes
		// getString or getInt throw, and the catch block reports errcode -1.
		SDKLibPlatform.getInstance().initSDK(mActivity);
		ZTPayInfo quadaNiaPayInfo = getPayInfo();
		try {
			JSONObject extraJson = quadaNiaPayInfo.getJsonExtra();
			String appid = extraJson.getString("appid");
			Log.d("giant", "The apppid is" + appid);
			String paypid = extraJson.getString("pid");
			String timestamp = extraJson.getString("timestamp");
			String notify = extraJson.getString("notify");
			String uid = extraJson.getString("uid");
			String fee = extraJson.getString("fee");
			String order3id = extraJson.getString("order3rd");
			// viewtype is read as an int and turned back into a string, so a non-numeric value
			// fails the whole payment.
			String viewtype = extraJson.getInt("viewtype") + "";
			String payVersion = extraJson.getString("v");
			String sign = extraJson.getString("sign");

			LibPlatform platform = new LibPlatform(appid, paypid, timestamp,
					null, notify, uid, fee, order3id, viewtype, payVersion,
					sign);
			// subject and paypeople are optional and are set only when present.
			if (extraJson.has("subject")) {
				platform.setSubject(extraJson.getString("subject"));
			}
			if (extraJson.has("paypeople")) {
				platform.setPaypeople(extraJson.getString("paypeople"));
			}
			SDKLibPlatform.getInstance().pay(platform, new CommonCallback() {

				@Override
				public void callback(int state, PayCallbackInfo backInfo) {
					// The result maps to the pay message as follows: SUCCESS gives 0, CHECK gives
					// 1, and every other state gives -1.
					if (CommonCallback.SUCCESS == state) {
						ZTMessage msg = new ZTMessage();
						msg.errcode = 0;
						sendMessage(ZTConsts.QUADANIA_PAY, msg);
					} else if (CommonCallback.CHECK == state) {
						ZTMessage msg = new ZTMessage();
						msg.errcode = 1;
						sendMessage(ZTConsts.QUADANIA_PAY, msg);
					} else {
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						sendMessage(ZTConsts.QUADANIA_PAY, msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ZTMessage msg = new ZTMessage();
			msg.errcode = -1;
			sendMessage(ZTConsts.QUADANIA_PAY, msg);
		}
	}

	public boolean isBeforeLogin() {
		String lastLoginType = ZTSharedPrefs.getString(mActivity,
				ZTSharePreferenceParams.ZTLASTLOGINTYPE);
		// True when any last login type has been stored.
		return !TextUtils.isEmpty(lastLoginType);
	}

	private LoginType loginType = LoginType.login;

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	/**
	 * When there is no network, isLogining is cleared so a later request can retry, and only a
	 * toast is shown. Otherwise the login page opens and receives the auto-login choice.
	 */
	private void login(Boolean isAutoLogin) {
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			isLogining = false;
			ZTGiantCommonUtils.ZTToast
					.showShort(
							mActivity,
							"\u7f51\u8def\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		} else {
			Intent intent = new Intent(mActivity, QuadaNiaMainActivity.class);
			intent.putExtra("bundle_key_autologin", isAutoLogin);
			mActivity.startActivity(intent);
		}
	}

	private void switchAccount() {
		// clear saved credentials so the login page does not auto-fill them
		ZTSharedPrefs.deleteValue(mActivity,
				"account");
		ZTSharedPrefs
				.deleteValue(mActivity, "password");
		// This uses the same re-entry guard as loginQuadaNia. Unlike that method, it leaves
		// isUserCenter unchanged and calls login on the current thread.
		if (isLogining) {
			Log.i("giant","#################switchAccount isLogin on##################################");
		} else {
			isLogining = true;
			isEnterCenter = false;
			ZTSharedPrefs.putPair(mActivity, "isSwitch", true);
			login(false);
		}
	}

	/**
	 * Reports a login as errcode 2, built from the cached "covert_*" and "sign" preferences
	 * instead of getUserInfo. It closes the page the same way closeLoginPageNoMessage does.
	 */
	protected void loginOffline() {
		if (mLoginActivity != null)
			mLoginActivity.finish();
		isLogining = false;
		mLoginActivity = null;
		mActivity = mGameActivity;
		ZTMessage msg = new ZTMessage();
		msg.errcode = 2;

		msg.put("action", "login");
		msg.put("channel", getPlatform());
		msg.put("accid",
				ZTSharedPrefs.getString(mActivity, "covert_accid"));
		String lastLoginType = ZTSharedPrefs.getString(mActivity,
				ZTSharePreferenceParams.ZTLASTLOGINTYPE);
		String account = ZTSharedPrefs.getString(mActivity, "covert_account");
		// With last login type "1", the first 6 characters are dropped from accounts longer than
		// 6. An account longer than 3 then keeps its first 2 and last 2 characters; for example
		// "abcdef13812345678" becomes "13812345678", then "13****78". Empty or short accounts get
		// a fixed default label instead.
		if ("1".equals(lastLoginType) && account.length() > 6)
			account = account.substring(6);
		if (!TextUtils.isEmpty(account) && account.length() > 3) {
			StringBuilder maskedAccount = new StringBuilder();
			maskedAccount.append(account.subSequence(0, 2)).append("****")
					.append(account.substring(account.length() - 2));
			msg.put("account", maskedAccount.toString());
		} else
			msg.put("account", "\u9ed8\u8ba4\u8d26\u53f7");
		// The entity is optional. A missing or malformed stored JSON string is ignored, and the
		// message is sent without it.
		try {
			JSONObject entity = new JSONObject(ZTSharedPrefs.getString(
					mActivity, "giant_entity"));
			msg.put("entity", entity);
		} catch (Exception e) {
		}
		;
		msg.put("token",
				ZTSharedPrefs.getString(mActivity, "covert_token"));
		msg.put("sign", ZTSharedPrefs.getString(mActivity, "sign"));
		sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
	}

	/**
	 * Reports a successful login as code 1 with errcode 0, using the values from getUserInfo. The
	 * account masking matches loginOffline.
	 */
	protected void doEnterGame() {
		Log.d("giant", "doEnterGame quadania");
		if (mLoginActivity != null)
			mLoginActivity.finish();
		isLogining = false;
		mLoginActivity = null;
		mActivity = mGameActivity;
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;

		msg.put("action", "login");
		msg.put("channel", getPlatform());
		getUserInfo();
		// Unlike loginOffline, accid, account, token and sign come from getUserInfo; only the
		// entity and the last login type are read from preferences.
		msg.put("accid", getUserInfo().get("accid"));
		String lastLoginType = ZTSharedPrefs.getString(mActivity,
				ZTSharePreferenceParams.ZTLASTLOGINTYPE);
		String account = getUserInfo().get("account");
		if ("1".equals(lastLoginType) && account.length() > 6)
			account = account.substring(6);
		if (!TextUtils.isEmpty(account) && account.length() > 3) {
			StringBuilder maskedAccount = new StringBuilder();
			maskedAccount.append(account.subSequence(0, 2)).append("****")
					.append(account.substring(account.length() - 2));
			msg.put("account", maskedAccount.toString());
		} else
			msg.put("account", "\u9ed8\u8ba4\u8d26\u53f7");
		try {
			JSONObject entity = new JSONObject(ZTSharedPrefs.getString(
					mActivity, "giant_entity"));
			msg.put("entity", entity);
		} catch (Exception e) {
		}
		;
		msg.put("token", getUserInfo().get("token"));
		msg.put("sign", getUserInfo().get("sign"));
		sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
	}

	@Override
	public void roleLevelUpQuadaNia(String roleId, String roleName, String zoneId, String zoneName, int level) {
		super.roleLevelUpQuadaNia(roleId, roleName, zoneId, zoneName, level);
	}

	@Override
	public void createRoleQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		super.createRoleQuadaNia(roleId, roleName, roleLevel, zoneId, zoneName);
	}

	@Override
	public void enterCenterQuadaNia() {
		super.enterCenterQuadaNia();
		// Works only when logged in. Whatever the callback type, the reply marks the user center
		// as entered, both in the field and in preferences, and opens the login page with the
		// returned bundle.
		if (IZTLibBase.getInstance().isLogined()) {
			ZTGiantNet giantNet = new ZTGiantNet(mActivity);
			giantNet
					.setmICallBack(new ZTGiantNet.INetCallBack() {
						@Override
						public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType, Bundle bundle) {
							isEnterCenter = true;
							ZTSharedPrefs.putPair(mActivity, "isEnterCenter",
									true);
							Intent intent = new Intent(mActivity,
									QuadaNiaMainActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					});
			giantNet.zt_query_accountStatus();
		}
	}

	@Override
	public boolean isHasCenterQuadaNia() {
		return true;
	}

	@Override
	public boolean isHasSwitchAccountQuadaNia() {
		return true;
	}

	@Override
	public void toolBarQuadaNia() {
		super.toolBarQuadaNia();
		// Runs on the UI thread and creates the toolbar only while none exists, so repeated calls
		// keep one instance.
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mFab == null)
					mFab = new ZTGiantFab(mGameActivity);
			}
		});
	}

	@Override
	public void hideToolBar() {
		super.hideToolBar();
		// Tears down the static toolbar and drops the reference, so the next toolBarQuadaNia
		// builds a new one.
		ZTGiantFab.destory();
		mFab = null;
	}

	@Override
	public void destroyQuadaNia() {
		super.destroyQuadaNia();
		ZTGiantFab.destory();
		mFab = null;
	}

	/**
	 * Handles the account-status reply for binding. A null bundle, last login type "3" or any
	 * exception gives errcode -1. An already bound account reports errcode 1 with the mobile
	 * number. When "from_quick_register" is missing it defaults to true, which opens the bind
	 * page; otherwise the error is reported with -1.
	 */
	private ZTGiantNet.INetCallBack bindMobileListener = new ZTGiantNet.INetCallBack() {
		@Override
		public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType, Bundle bundle) {
			try {
				String lastLoginType = ZTSharedPrefs.getString(
						mActivity, ZTSharePreferenceParams.ZTLASTLOGINTYPE);
				if (bundle != null && !"3".equals(lastLoginType)) {
					boolean is_bind = bundle.getBoolean("is_bind", false);
					boolean from_quick_register = bundle.getBoolean(
							"from_quick_register", true);
					if (is_bind) {
						String mobile = bundle.getString("mobile");
						ZTMessage msg = new ZTMessage();
						msg.errcode = 1;
						msg.put("bind_mobile_phone", mobile);
						sendMessage(ZTConsts.QUADANIA_MOBILE_BIND, msg);
					} else if (from_quick_register) {
						Intent intent = new Intent(mActivity,
								QuadaNiaMainActivity.class);
						intent.putExtra("bundle_key_bindmobile", true);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					} else {
						// fail
						String error = bundle.getString("error");
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						msg.put("error", error);
						sendMessage(ZTConsts.QUADANIA_MOBILE_BIND, msg);
					}
				} else {
					// fail
					ZTMessage msg = new ZTMessage();
					msg.errcode = -1;
					sendMessage(ZTConsts.QUADANIA_MOBILE_BIND, msg);
				}
			} catch (Exception e) {
				ZTMessage msg = new ZTMessage();
				msg.errcode = -1;
				sendMessage(ZTConsts.QUADANIA_MOBILE_BIND, msg);
			}
		}
	};

	@Override
	public void bindMobileQuadaNia() {
		// Unlike enterCenterQuadaNia, this queries the account status without first checking
		// isLogined.
		ZTGiantNet giantNet = new ZTGiantNet(mActivity);
		giantNet.setmICallBack(bindMobileListener);
		giantNet.zt_query_accountStatus();
	}

	@Override
	public boolean isLogined() {
		// Only the "covert_accid" preference decides this, so clearing it in switchAccountQuadaNia
		// counts as a logout.
		return !TextUtils.isEmpty(ZTSharedPrefs.getString(
				mActivity, "covert_accid"));
	}
}
