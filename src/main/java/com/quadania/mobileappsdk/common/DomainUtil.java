/*
 * Keeps one lazily created instance that rotates the login and payment base URLs held in the
 * static fields of ZTConsts.Config. Each switch call writes the URL set chosen by its current
 * index into those shared fields. It then advances the index and wraps it back to 1 once it passes
 * the matching static maximum. Only code that reads ZTConsts.Config after a switch sees the new
 * domain.
 */
package com.quadania.mobileappsdk.common;

public class DomainUtil {

	private static DomainUtil instance;

	/**
	 * Upper bounds for the two indexes. With the default of 1, every call picks case 1; raising
	 * maxLoginDomain to 3 makes calls pick cases 1, 2, 3, 1 in turn.
	 */
	public static int maxLoginDomain = 1;
	public static int maxPayDomain = 1;

	/**
	 * Index of the URL set the next switch will write. It starts at 1, not 0, to match the first
	 * switch case.
	 */
	private int loginDomainIndex = 1;
	private int payDomainIndex = 1;

	private DomainUtil() {

		loginDomainIndex = 1;
		payDomainIndex = 1;
	}

	public static DomainUtil getInstance() {
		if (instance == null) {
			instance = new DomainUtil();
		}
		return instance;
	}

	// 轮询获取登陆域名
	public void switchLogindomain() {

		ZTGiantCommonUtils.ZTLog.e("switchLogindomain", "当前重试次数" + loginDomainIndex);

		switch (loginDomainIndex) {
		case 1:

			ZTConsts.Config.CONFIG_V4_LOGIN_URL = "http://passport.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = "http://passport.vendor.example";
			ZTConsts.Config.CONFIG_V5_LOGIN_URL="http://passport-api.sdk.vendor.example";
			break;
		case 2:

			ZTConsts.Config.CONFIG_V4_LOGIN_URL = "https://channel.sdk.vendor-backup.example";
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = "https://passport.sdk.vendor-backup.example";
			ZTConsts.Config.CONFIG_V5_LOGIN_URL="https://passport-api.sdk.vendor-backup.example";
			break;
		case 3:

			ZTConsts.Config.CONFIG_V4_LOGIN_URL = "http://passport.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = "http://passport.vendor.example";
			ZTConsts.Config.CONFIG_V5_LOGIN_URL="http://passport-api.sdk.vendor.example";
			break;
		case 4:
			ZTConsts.Config.CONFIG_V4_LOGIN_URL = "http://passport.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = "http://passport.vendor.example";
			ZTConsts.Config.CONFIG_V5_LOGIN_URL="http://passport-api.sdk.vendor.example";
			break;
		default:
			ZTConsts.Config.CONFIG_V4_LOGIN_URL = "http://passport.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_LOGIN_URL = "http://passport.vendor.example";
			ZTConsts.Config.CONFIG_V5_LOGIN_URL="http://passport-api.sdk.vendor.example";
		}
		// The index advances after writing, so the log line above shows the set just applied. For
		// example, with maxLoginDomain at 2, index 2 becomes 3, passes the bound and wraps to 1.
		loginDomainIndex++;
		if (loginDomainIndex > maxLoginDomain)
			loginDomainIndex = 1;
	}

	// 轮询获取支付域名
	public void switchPayDomain() {
		// Same rotation as for login, but only cases 1 and 2 are listed, and any index beyond 2
		// falls to the default set.
		switch (payDomainIndex) {
		case 1:
			ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "http://pay.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL = "http://pay.vendor.example";
			break;
		case 2:

			ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "https://pay.sdk.vendor-backup.example";
			ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL = "https://pay.sdk.vendor-backup.example";

			break;
		default:
			ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL = "http://pay.vendor-mobile.example";
			ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL = "http://pay.vendor.example";
		}

		payDomainIndex++;

		if (payDomainIndex > maxPayDomain)
			payDomainIndex = 1;
	}
}
