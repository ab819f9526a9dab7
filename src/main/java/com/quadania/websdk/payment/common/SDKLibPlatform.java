/*
 * Keeps one shared instance holding the host activity and a static callback, and drives a web
 * payment. initSDK must run before pay. pay validates the fee, fills GammPayFactory with the
 * request parameters and a sign, then starts WebPayActivity from the stored activity. Results come
 * back through the static callback method, which forwards them to the listener last given to pay.
 */
package com.quadania.websdk.payment.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quadania.websdk.payment.ui.WebPayActivity;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;
import com.quadania.websdk.payment.util.Md5Util;

public class SDKLibPlatform {
	private static SDKLibPlatform platform = new SDKLibPlatform();
	private Activity context;
	/**
	 * Static and replaced on each pay call; the static callback method reads it from anywhere,
	 * such as AlipayUtil's handler.
	 */
	public static CommonCallback mCommonCallback;

	private SDKLibPlatform() {
	}

	public Activity getContext() {
		return context;
	}

	public static SDKLibPlatform getInstance() {
		return platform == null ? new SDKLibPlatform() : platform;
	}

	public void initSDK(Activity context) {
		this.context = context;
	}

	/**
	 * Stores the payment parameters, signing them with the key when no sign
	 * is given, and opens the web payment page. Does nothing when the fee is
	 * empty or not a number.
	 */
	public void pay(LibPlatform platformInfo, CommonCallback callback) {
		if(platformInfo.getFee()==null||platformInfo.getFee().trim().equals("")){
			return;
		}
		try {
			Float.valueOf(platformInfo.getFee());
		}catch (Exception e){
			return;
		}
		mCommonCallback = callback;
		GammPayFactory mGammPay = GammPayFactory.getInstance();
		// Clearing first keeps optional entries such as notify or uid from a previous payment out
		// of this request.
		mGammPay.clear();
		mGammPay.put("appid", platformInfo.getAppid());
		mGammPay.put("fee", platformInfo.getFee());
		if (TextUtils.isEmpty(platformInfo.getNotify()) == false) {
			mGammPay.put("notify", platformInfo.getNotify());
		}
		mGammPay.put("order3rd", platformInfo.getOrder3rd());
		mGammPay.put("pid", platformInfo.getPid());
		mGammPay.put("timestamp", platformInfo.getTimestamp());
		if(TextUtils.isEmpty(platformInfo.getSign())){
			String subject="";
			String paypeople = "";
			if (TextUtils.isEmpty(platformInfo.getSubject())==false){
				subject="&subject="+platformInfo.getSubject();
			}
			if (TextUtils.isEmpty(platformInfo.getPaypeople())==false){
				paypeople="&paypeople="+platformInfo.getPaypeople();
			}
			// Keys appear in alphabetical order, and key is appended with no separator. For
			// example appid a, fee 1, order3rd o, pid p, timestamp t, v 1, viewtype 1 and key k
			// give "appid=a&fee=1&order3rd=o&pid=p&ter=android&timestamp=t&v=1&viewtype=1k".
			mGammPay.put("sign", Md5Util.encode("appid=" + platformInfo.getAppid()
					+ "&fee=" + platformInfo.getFee()
					+ (TextUtils.isEmpty(platformInfo.getNotify()) ? "" : "&notify=" + platformInfo.getNotify())
					+ "&order3rd=" + platformInfo.getOrder3rd() + paypeople
					+ "&pid=" + platformInfo.getPid()
					+ subject + "&ter=android"
					+ "&timestamp=" + platformInfo.getTimestamp()
					+ (TextUtils.isEmpty(platformInfo.getUid()) ? "" : "&uid=" + platformInfo.getUid())
					+ "&v=" + platformInfo.getVersion()
					+ "&viewtype=" + platformInfo.getViewtype() + platformInfo.getKey()));
		}else{
			mGammPay.put("sign", platformInfo.getSign());
		}
		if(TextUtils.isEmpty(platformInfo.getSubject())==false){
			mGammPay.put("subject", platformInfo.getSubject());
		}

		if (TextUtils.isEmpty(platformInfo.getPaypeople())==false){
			mGammPay.put("paypeople", platformInfo.getPaypeople());
		}

		if (TextUtils.isEmpty(platformInfo.getUid()) == false) {
			mGammPay.put("uid", platformInfo.getUid());
		}
		mGammPay.put("ter", "android");
		mGammPay.put("v", platformInfo.getVersion());
		if("1".equals(platformInfo.getViewtype())){
			GammPayFactory.getInstance().setHorizontalScreen(false);
		}
		if("2".equals(platformInfo.getViewtype())) {
			GammPayFactory.getInstance().setHorizontalScreen(true);
		}
		mGammPay.put("viewtype", platformInfo.getViewtype());

		mCommonCallback = callback;
		// The activity stored by initSDK launches the page; the payment result arrives later
		// through callback.
		Intent intent = new Intent(context,WebPayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Drops the result silently when pay has not yet registered a listener.
	 */
	public static void callback(int state, PayCallbackInfo payCallbackInfo) {
		if (mCommonCallback != null) {
			mCommonCallback.callback(state, payCallbackInfo);
		}
	}

	public void setLog() {
		Logger.logFlag = true;
	}
}
