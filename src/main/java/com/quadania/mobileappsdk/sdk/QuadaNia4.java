/*
 * Talks to the version 4 backend for login and payment. Each flow starts with a public method that
 * builds RequestParams and passes them to a private sender that calls itself again, starting with
 * an attempt count of 1. Login stores the returned openid and token, then reports through the
 * ZTConvertSimple listener and, unless told not to, through a QUADANIA_LOGIN message. Pay creates
 * an order and reports through QUADANIA_CREATE_ORDER, or through a QUADANIA_PAY failure message.
 * On network errors both senders switch domain and retry with the same params until the count
 * passes DomainUtil.maxLoginDomain.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.TextUtils;

import com.quadania.mobileappsdk.common.DomainUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTProgressUtil;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.common.ZTUserInfo;
import com.quadania.mobileappsdk.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.RequestParams;
import com.quadania.mobileappsdk.http.ZTNewAsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuadaNia4 implements QuadaNiaListener {

	/**
	 * Holds the most recently shown progress dialog, shared by both flows. Each pay attempt
	 * replaces it, while login shows one only before its first attempt.
	 */
	private ProgressDialog mProgress;

	public int getCurrentVersion() {
		return 4;
	}

	public String getPayUrl() {

		return ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL + "/service/create";
	}

	public String getConvertUrl() {

		return ZTConsts.Config.CONFIG_V4_LOGIN_URL + "/service/v2/login";
	}

	/**
	 * Flags in controlSuccessMap are tested only by whether their keys are present, never by their
	 * Boolean values. isVisiableProgress suppresses the dialog, account skips saving the account
	 * to shared prefs, and send_message puts the built message into the result instead of sending
	 * it.
	 */
	@Override
	public void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase, HashMap<String, Object> extraMap,HashMap<String,Boolean> controlSuccessMap,
			final ZTConvertSimple listener) {
		ZTLog.d("convertAccount", "开始登陆。。。");
		RequestParams params = new RequestParams();

		
		if (!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter()))
			params.put("adapter", IZTLibBase.getInstance().getAdapter());

		params.put("channel_id",
				String.valueOf(IZTLibBase.getInstance().getPlatform()));

		params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
		params.put("verify_type", "offline_sign,http_token");
		params.put("os_type", "android");
		params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
		String adid = IZTLibBase.getUserInfo().get("config.ad_id");
		// The promoter id is read after init and is sent only when it is non-empty.
		ZTPromoterUtils.getInstance();
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		if (!TextUtils.isEmpty(promoterId)) {
			params.put("promoter_id", promoterId);
		}
		if (adid != null)
			params.put("ad_id", adid);
		if (extraMap != null && extraMap.size() > 0) {
			for (String key : extraMap.keySet()) {
				// Null values and values whose text is empty are skipped.
				if (extraMap.get(key) != null && !TextUtils.isEmpty("" + extraMap.get(key)))
					params.put(key, "" + extraMap.get(key));
			}
		}
		ZTLog.d("convertAccount", "请求参数：" + params.toString());
		// A null controlSuccessMap skips the dialog here, and then counts as a map with no flags.
		if(controlSuccessMap!=null && !controlSuccessMap.containsKey("isVisiableProgress")){
			try {
				ZTLog.d("convertAccount ", " mProgress 是否在主线程： " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
				mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
				ZTLog.d("convertAccount ", " mProgress success ");
			} catch (Exception e) {
				ZTLog.d("convertAccount ", " mProgress exception");
			}
		}
		// Every retry reuses this same params object, so the request body never changes between
		// domains.
		convertAccount(mActivity, ztBase, extraMap,controlSuccessMap == null ? new HashMap<String, Boolean>() : controlSuccessMap, listener, params , 1);
	}

	private void convertAccount(final Activity mActivity, final IZTLibBase ztBase,
			HashMap<String, Object> extraMap,	HashMap<String,Boolean> controlSuccessMap,final ZTConvertSimple listener, RequestParams params, final int count) {
		AsyncHttpClient client = new AsyncHttpClient();
		ZTLog.d("convertAccount","url: "+getConvertUrl()); 
		// getConvertUrl is called anew on each attempt rather than once for the whole login.
		client.get(getConvertUrl()	, params,
				new ZTNewAsyncHttpResponseHandler(mActivity) {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The dialog is closed on the first response of any kind, so retries after
						// a network error run without one.
						dismiss(mActivity);
						try {
							final JSONObject jsonObject = new JSONObject(content);
							int code;
							// A missing code is treated as -1, which takes the non-zero branch
							// below.
							if (jsonObject.has("code")) {
								code = jsonObject.getInt("code");
							} else {
								code = -1;
							}
							if (code == 0) {
								ZTSDK sdk = ParseJson.parseJson4(jsonObject);
								IZTLibBase.getUserInfo().set(
										"accid", sdk.openid);
								IZTLibBase.getUserInfo().set(
										"token", sdk.token);
								// controlSuccessMap is never null here, because the public method
								// replaces null with an empty map.
								if (!controlSuccessMap.containsKey("account")) {
									ZTLog.d("convertAccount","convertAccount accout put value...");
									ZTSharedPrefs.putPair(mActivity,"account", sdk.account);
								}
								ZTMessage msg = new ZTMessage();
								msg.errcode = 0;
								msg.put("action", "login");
								msg.put("channel", IZTLibBase.getInstance()
										.getPlatform());
								msg.put("accid", sdk.openid);
								// The account entry carries a fixed label, not sdk.account.
								msg.put("account", "默认账号");
								msg.put("token", sdk.token);
								//扩展数据
								if (jsonObject.has("entity")) {
									JSONObject entityJsonObject = jsonObject
											.getJSONObject("entity");
									msg.put("entity", entityJsonObject);
								}
								//sign
								if (jsonObject.has("sign")) {
									String sign = jsonObject.getString("sign");
									msg.put("sign", sign);
								}
								
								// If URL-encoding fails, mobile_type is left out of the message
								// and login still completes.
								try {
									msg.put("mobile_type",
											URLEncoder.encode(
													ZTDeviceInfo
															.getInstance()
															.getDeviceModel(),
													"UTF-8"));
								} catch (Exception e) {

								}
								msg.put("imei", ZTDeviceInfo.getInstance()
										.getDeviceId());
								msg.put("ip", ZTDeviceInfo.getInstance()
										.getAppIp());
								msg.put("mac", ZTDeviceInfo.getInstance()
										.getAppMac());
								// Without send_message, the listener is called before the login
								// message is sent. With it, the message travels on sdk.message and
								// nothing is sent.
								if(!controlSuccessMap.containsKey("send_message")){
									if (listener != null) {
										listener.onSuccess(sdk, ztBase);
									}
									ztBase.sendMessage(ZTConsts.QUADANIA_LOGIN,
											msg);
								}else{
									sdk.message = msg;
									if (listener != null) {
										listener.onSuccess(sdk, ztBase);
									}
								}
								
								ZTLog.e("convertAccount",
										"登陆成功，发送ZTGAME_LOGIN成功信息 ");
							} else {
								if (listener != null) {
									// A non-zero code goes to the int overload of onSuccess, not
									// to onFailure, so listeners must check the code themselves.
									listener.onSuccess(code, ztBase);
								}
								ZTLog.e("convertAccount", "登陆失败，发送ZTGAME_LOGIN失败信息： "
										+ jsonObject.toString());
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ZTLog.e("convertAccount", "登陆异常： "+e.getMessage());
							if (listener != null) {
								listener.onFailure(e, content, ztBase);
							}
						}

					}

					@Override
					public void onNetErrorResponse(Throwable error,
							String content) {
						dismiss(mActivity);
						//切换登陆域名
						DomainUtil.getInstance().switchLogindomain();
						// With maxLoginDomain at 3, attempts 1, 2 and 3 are made. On the third
						// error, 3 + 1 > 3 stops the retries.
						if (count + 1 > DomainUtil.maxLoginDomain) {
							if (listener != null) {
        						listener.onFailure(error, content, ztBase);
        					}
        					
        					ZTLog.e("convertAccount onNetErrorResponse", "登陆失败");
						}else{
							convertAccount(mActivity, ztBase, extraMap,controlSuccessMap, listener, params, count + 1);
						}
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dismiss(mActivity);
						if (listener != null) {
							// Non-network failures are reported once, with no retry and no domain
							// switch.
							listener.onFailure(error, content, ztBase);
						}
						
						ZTLog.e("convertAccount", "登陆失败");
					}
				});
	}
	
	/**
	 * payStart is called while the params are still being built, before any request. After that,
	 * payEnd(0) is reached only on the success path, while failures send QUADANIA_PAY with errcode
	 * -1.
	 */
	@Override
	public void payQuadaNia(final Activity mActivity, int platform,
			ZTPayInfo payInfo, ZTUserInfo userInfo, 
			final IZTLibBase libBase, final ZTPayIntf payIntf) {
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(libBase.getAdapter()))
			params.put("adapter", libBase.getAdapter());
		params.put("channel_id", String.valueOf(platform));
		params.put("openid", userInfo.get("accid"));
		params.put("os_type", "android");
		String adid = IZTLibBase.getUserInfo().get("config.ad_id");
		if (adid != null)
			params.put("ad_id", adid);
		params.put("server_name", userInfo.get("zoneName"));
		params.put("character", userInfo.get("charname"));
		
		if( payInfo.getToken() != null){
			params.put("vendor_access_token", payInfo.getToken());
		}

		payIntf.payStart();
		params.put("game_id", userInfo.get("game_id"));
		// The float division is printed by String.valueOf, so an amount of 650 is sent as 6.5 and
		// 600 as 6.0.
		params.put("amount", String.valueOf((float) payInfo.getAmount() / 100));// 以分为单位
																				// amount/100
		params.put("zone_id", userInfo.get("zoneId"));
		params.put("uid", IZTLibBase.getUserInfo().get("accid"));
		
		ZTPromoterUtils.getInstance();
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		
		if (promoterId != null && !"".equals(promoterId)) {
			params.put("promoter_id", promoterId);
		}

		// When lastlogintype is network, networkaccount is sent even if it is empty. Otherwise the
		// stored account is sent only when it is non-empty.
		String lastlogintype = ZTSharedPrefs.getString(mActivity, "lastlogintype");
		if (lastlogintype.equals("network")) {
			params.put("account", ZTSharedPrefs.getString(mActivity, "networkaccount"));
		}else{
			String account = ZTSharedPrefs.getString(mActivity, "account");
			if (!"".equals(account)) {
				params.put("account", account);
			}
		}
		
		params.put("product_name", payInfo.getProductName());
		params.put("product_id", payInfo.getProductId());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("extra", payInfo.getExtra());


		// Optional hook on the platform adapter to adjust the order parameters
		Method preOrderMethod = null;
		// getMethod finds only public methods, inherited ones included, on the runtime class of
		// the adapter instance. When there is no such method, the order goes out unchanged.
		try {
			preOrderMethod = IZTLibBase.getInstance().getClass()
					.getMethod("PreOrder", RequestParams.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (preOrderMethod != null) {
			try {
				// Errors thrown by the hook are printed, and the order is still sent with whatever
				// params the hook left.
				preOrderMethod.invoke(IZTLibBase.getInstance(), params);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		payQuadaNia(mActivity, libBase, payIntf, params, 1);
	}
	
	private void payQuadaNia(final Activity mActivity, final IZTLibBase libBase, final ZTPayIntf payIntf,
			RequestParams params, final int count) {
		AsyncHttpClient client = new AsyncHttpClient();
		// A new dialog is shown on every attempt, and each response closes it.
		mProgress = ZTProgressUtil.show(mActivity, "", "前往充值,请稍等...");
		
		ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "支付参数: "+getPayUrl()+"?"+params.toString());
		
		client.get(getPayUrl(), params,
				new ZTNewAsyncHttpResponseHandler(mActivity) {

					@Override
					public void onFailure(Throwable error, String content) {
						dismiss(mActivity);
						// Paying is cleared on a failure, on success and on the last network
						// error.
						libBase.clearPaying();
						failure();
						}
					
					@Override
					public void onNetErrorResponse(Throwable error,
							String content) {
						ZTLog.e("onNetErrorResponse", "网络无法访问："+content);
						dismiss(mActivity);
						if (count + 1 > DomainUtil.maxLoginDomain) {
							libBase.clearPaying();
							failure();
        					ZTLog.e("payQuadaNia onNetErrorResponse", "支付失败");
						}else{
							//切换支付域名
							DomainUtil.getInstance().switchPayDomain();
							payQuadaNia(mActivity, libBase, payIntf, params, count+1 );
						}
						
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "网络返回数据: "+content);
						dismiss(mActivity);
						IZTLibBase.getInstance().clearPaying();
						try {
							final JSONObject jsonObject = new JSONObject(content);
							int code;
							if (jsonObject.has("code")) {
								code = jsonObject.getInt("code");
							} else {
								code = -1;
							}
							// A non-zero or missing code is reported as a failure (message 3).
							if (code == 0) {
								if (jsonObject.has("extra")) {
									IZTLibBase.getPayInfo().setJsonExtra(
											jsonObject.getJSONObject("extra"));
								}

								// getString throws JSONException when order_id is absent, so a
								// missing id reaches the catch below, while an empty id is handled
								// here.
								final String order_id = jsonObject.getString("order_id");
								if (order_id == null || order_id.length() == 0) {
									ZTGiantCommonUtils.showDialogAlert(mActivity,
											"错误", "创建订单失败");
									failure();

									return;
								}
								
																
								
								IZTLibBase.getPayInfo().setOrderId(order_id);

								Runnable checkOrder = new Runnable() {
									@Override
									public void run() {
										ZTMessage msg = new ZTMessage();
										msg.errcode = 0;
										msg.put("order_id", order_id);
										libBase.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER,
												msg);

										payIntf.payEnd(0);
									}
								};
								// The success report runs through the base handler.
								// QUADANIA_CREATE_ORDER carries the order id, then payEnd(0) tells
								// the pay interface the flow is over.
								libBase.getBaseHandler().post(checkOrder);
							} else {
								failure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ZTGiantCommonUtils.showDialogAlert(mActivity, "错误",
									"Json解析失败");
							failure();
							return;
						} 

					}

					// Shared by every failure path of this request. It sends QUADANIA_PAY with
					// errcode -1 and does not call payEnd.
					private void failure() {
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						libBase.sendMessage(ZTConsts.QUADANIA_PAY,
								msg);
					}
				});
	}

	/**
	 * Skips a dialog that was never shown and an activity that is gone or finishing, and swallows
	 * any error from dismissing, so such an error never reaches the response handlers.
	 */
	private void dismiss(Activity mActivity) {
		if (mProgress != null && mActivity != null && !mActivity.isFinishing()) {
			try {
				mProgress.dismiss();
			} catch (Exception e) {
			}

		}
	}
	
}
