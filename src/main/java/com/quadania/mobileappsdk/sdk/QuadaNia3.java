/*
 * Sends login and order-creation requests to the v3 service over HTTP GET and reports the results
 * through the listener, the pay callback and library messages. Each public entry point builds
 * RequestParams from device info, library user and pay info and shared prefs, then passes them to
 * a private overload that carries an attempt counter starting at 1. On a network error each
 * overload switches domain and calls itself with count+1 until count+1 exceeds
 * DomainUtil.maxLoginDomain. A successful login stores account and auth_code in shared prefs, and
 * the pay path reads them back, so an order relies on an earlier login.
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
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.quadania.mobileappsdk.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version-3 implementation of QuadaNiaListener. It builds login and order requests for the v3
 * endpoints, and on network errors it retries each request on the next domain. A single mProgress
 * field is shared by login and pay, so a second dialog replaces the reference to the first.
 */
public class QuadaNia3 implements QuadaNiaListener{
	/**
	 * Read only by dismiss; it is never cleared, so a later dismiss acts again on the last dialog
	 * shown, and any exception from that is swallowed.
	 */
	private ProgressDialog mProgress;
	/**
	 *
	 * 得到MEMBER3接口的版本号
	 */
	@Override
	public int getCurrentVersion(){
		return 3;
	}
	
	@Override
	public String getPayUrl(){
		// Rebuilt on every call, so each pay retry reads the config value again.
		return  ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL + "/service/create";
	}

	@Override
	public String getConvertUrl(){
		// Rebuilt on every call, so each login retry reads the config value again.
		return  ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login";
	}

	/**
	 * extraMap must not be null, because containsKey is called on it before any null check;
	 * controlSuccessMap may be null.
	 */
	@Override
	public void convertAccount(final Activity mActivity,
							   final IZTLibBase ztBase,
							   HashMap<String, Object> extraMap,
							   HashMap<String, Boolean> controlSuccessMap,
							   final ZTConvertSimple listener) {
		ZTLog.d("convertAccount", "开始登陆。。。");
		RequestParams params = new RequestParams();
		// The adapter is sent only when it is non-empty.
		if (!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter())) {
			params.put("adapter", IZTLibBase.getInstance().getAdapter());
		}
		String channel = String.valueOf(IZTLibBase.getInstance().getPlatform());
		params.put("channel", channel);
		params.put("device_type",ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac",ZTDeviceInfo.getInstance().getAppMac());
		params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
		params.put("os_type", "android");

		//公用的参数 token account
		if(extraMap.containsKey("params_self")
				&&extraMap.get("params_self")!=null){

			// When params_self is present, every non-empty extra entry is copied under its own
			// key, including params_self itself. That entry is then removed below. Null values and
			// values whose text is empty are skipped.
			for(String key : extraMap.keySet()){
				if(extraMap.get(key)!=null&&!TextUtils.isEmpty(""+extraMap.get(key)))
					params.put(key, ""+extraMap.get(key));
			}
			params.remove("params_self");

		} else {

			// Without params_self, token is sent as session_id and openid as account. A key that
			// is present with a null value is still sent, as the text "null", because ""+null
			// gives that.
			if(extraMap.containsKey("token")){
				params.put("session_id", ""+extraMap.get("token"));
			}

			if(extraMap.containsKey("openid")){
				params.put("account", ""+extraMap.get("openid"));
			}

			if(extraMap!=null&&extraMap.size()>0){
				for(String key : extraMap.keySet()){
					// The remaining keys go under their own names; token and openid are skipped so
					// they are not sent a second time under their raw names.
					if(!"token".equals(key)&&!"openid".equals(key))
						if(extraMap.get(key)!=null&&!TextUtils.isEmpty(""+extraMap.get(key)))
							params.put(key, ""+extraMap.get(key));
				}
			}

		}

		// The dialog is shown unless the caller sets isVisiableProgress, whatever its value. A
		// null controlSuccessMap also suppresses the dialog here, and then counts as a map with no
		// flags.
		if(controlSuccessMap!=null&&!controlSuccessMap.containsKey("isVisiableProgress")) {
			// If the dialog cannot be shown, only a log line is written and the login still goes
			// ahead.
			try{
				ZTLog.d("convertAccount ", " mProgress 是否在主线程： " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
				mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
				ZTLog.d("convertAccount ", " mProgress success ");
			}catch (Exception e){
				ZTLog.d("convertAccount ", " mProgress exception");
			}
		}
		// Swapping a null map for an empty one lets the callbacks call containsKey on it without a
		// null check.
		convertAccount(mActivity,ztBase,extraMap,controlSuccessMap==null?new HashMap<String, Boolean>():controlSuccessMap,listener,params,1);
	}

	/**
	 * Sends one login attempt; the same params object is reused unchanged by every retry.
	 */
	private void convertAccount(final Activity mActivity,
									   final IZTLibBase ztBase,
									   final HashMap<String, Object> extraMap,
									   final HashMap<String, Boolean> controlSuccessMap,
									   final ZTConvertSimple listener,
									   final RequestParams params,
									   final int count) {
		AsyncHttpClient client = new AsyncHttpClient();
		ZTLog.d("convertAccount", "请求参数：" + params.toString());
		client.get(getConvertUrl(), params, new	AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ZTLog.e("convertAccount", "登陆返回数据： " + response);
				dismiss(mActivity);
				// length() >= 0 is always true, so only null and "" are filtered. Those and a body
				// that is no login answer go to the listener's onFailure.
				if (response != null && response.length() >= 0 && !response.equals("") ) {
					try {
						// A body without "code" gets -1 and takes the same branch as any other
						// non-zero code.
						JSONObject json_data = new JSONObject(response);
						int code ;
						if(json_data.has("code"))
							code =  json_data.getInt("code");
						else
							code  = -1 ;
						if (code == 0) {
							// account and auth_code are saved for payQuadaNia, which later sends
							// auth_code and, on non-network logins, account.
							ZTSDK sdk = ParseJson.parseJson3(json_data);
							ZTSharedPrefs.putPair(mActivity,
									"account", sdk.account);
							ZTSharedPrefs.putPair(mActivity,
									"auth_code", sdk.auth_code);

							//设置用户账号信息
							if(!controlSuccessMap.containsKey("accid")){
								IZTLibBase.getUserInfo().set("accid", sdk.uid) ;
							}
							ZTMessage msg = new ZTMessage();
							msg.errcode = 0;
							msg.put("action", "login");
							msg.put("channel", IZTLibBase.getInstance().getPlatform());
							msg.put("accid", IZTLibBase.getUserInfo().get("accid")) ;
							msg.put("account", "默认账号");
							msg.put("token", sdk.token);

							// If encoding fails, mobile_type is left out of the message and the
							// login still succeeds.
							try {
								msg.put("mobile_type", URLEncoder.encode(ZTDeviceInfo.getInstance().getDeviceModel(), "UTF-8"));
							} catch (Exception e){

							}

							msg.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
							msg.put("ip", ZTDeviceInfo.getInstance().getAppIp());
							msg.put("mac", ZTDeviceInfo.getInstance().getAppMac());
							msg.put("account_3rd", sdk.account_3rd);

							// 支持只获取登录状态
							if(!controlSuccessMap.containsKey("send_message")) {
								if (listener != null) {
									listener.onSuccess(sdk,ztBase);
								}
								ztBase.sendMessage(ZTConsts.QUADANIA_LOGIN,
										msg);
							} else {
								sdk.message = msg ;
								if (listener != null) {
									listener.onSuccess(sdk,ztBase);
								}
							}

							ZTLog.e("convertAccount", "登陆成功，发送ZTGAME_LOGIN成功信息 ");
						} else {
							if (listener != null) {
								// A non-zero code goes to the int overload of onSuccess, not to
								// onFailure.
								listener.onSuccess(code,ztBase);
							}
							ZTLog.e("convertAccount", "登陆失败，发送ZTGAME_LOGIN失败信息 ： " + json_data.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ZTLog.e("convertAccount", "登陆异常： " + e.getMessage());
						if (listener != null) {
							listener.onFailure(e, response, ztBase);
						}
					}
				} else if (listener != null) {
					listener.onFailure(null, response, ztBase);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ZTLog.e("convertAccount", "登陆失败");
				dismiss(mActivity);
				if (listener != null) {
					listener.onFailure(error, content,ztBase);
				}


			}


			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				// The domain is switched before the counter check, so even the final failed
				// attempt moves to the next domain.
				DomainUtil.getInstance().switchLogindomain();
				try {
					dismiss(mActivity);
				} catch (Exception e1) {
					;
				}
				// Example with maxLoginDomain 3: counts 1, 2 and 3 are tried, and at count 3 the
				// test 4 > 3 ends in onFailure, so there are as many attempts as maxLoginDomain.
				if(count + 1> DomainUtil.maxLoginDomain) {
					if (listener != null) {
						listener.onFailure(e, content,ztBase);
					}
					ZTLog.e("convertAccount onNetErrorResponse", "登陆失败");
				} else {
					// The retry shows no new dialog, because only the public method shows one.
					convertAccount(mActivity,
						ztBase,
						extraMap,
						controlSuccessMap,
						listener,
						params,
						count+1) ;
				}

			}
		});
	}

	/**
	 * Only productId comes from payInfo; amount, product name and extra come from
	 * IZTLibBase.getPayInfo(). amount is sent as cents divided by 100f, so 650 becomes "6.5".
	 */
	@Override
	public void payQuadaNia(final Activity mActivity, final int platform,
						  final ZTPayInfo payInfo,
						  ZTUserInfo userInfo,
						  final IZTLibBase libBase,
						  final ZTPayIntf payIntf) {
		RequestParams params = new RequestParams();

		// On platform 1 the channel comes from the user's config.channel_id; on any other platform
		// it is the platform number as text.
		if (platform == 1) {
			params.put("channel",
					userInfo.get("config.channel_id"));
		} else {
			params.put("channel", String.valueOf(platform));
		}
		params.put("auth_code", ZTSharedPrefs.getString(mActivity, "auth_code"));
		// payStart runs before the order is sent; only the success path later calls payEnd(0).
		payIntf.payStart();
		/* game id */
		params.put("game_id",
				IZTLibBase.getUserInfo().get("game_id"));
		/* money */
		params.put(
				"amount",
				String.valueOf(IZTLibBase
						.getPayInfo().getAmount() / 100f));
		/* zone id */
		params.put("zone_id",
				IZTLibBase.getUserInfo().get(
						"zoneId"));
		/* account */
		params.put("uid",
				IZTLibBase.getUserInfo().get(
						"accid"));



		/*
		 * 推广id
		 */
		ZTPromoterUtils.getInstance();
		// init runs before the promoter id is read; a null or empty id leaves promoter_id out.
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils
				.getPromoterId();

		if (promoterId != null
				&& !"".equals(promoterId)) {
			params.put("promoter_id", promoterId);
		}

		// After a "network" login the stored networkaccount is sent; otherwise the account saved
		// by login is sent, and it is left out when empty.
		if (ZTSharedPrefs.getString(mActivity, "lastlogintype").equals("network")) {
			params.put("account",
					ZTSharedPrefs.getString(mActivity, "networkaccount"));
		} else {
			String account = ZTSharedPrefs.getString(mActivity, "account");

			if (!"".equals(account)) {
				params.put("account", account);
			}
		}
		params.put("product_name", IZTLibBase
				.getPayInfo().getProductName());
		params.put("product_id",payInfo.getProductId());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac",ZTDeviceInfo.getInstance().getAppMac());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		// 上报extra字段
		params.put("extra", IZTLibBase.getPayInfo().getExtra());


		/**
		 * 若渠道实现了PreOrder方法，下单前通过反射调用
		 */
		Method preOrderMethod = null ;
		try {
			// getMethod finds only a public PreOrder(RequestParams), inherited ones included; if
			// there is none, the stack trace is printed and the order goes ahead unchanged.
			preOrderMethod = IZTLibBase.getInstance().getClass().getMethod("PreOrder",RequestParams.class) ;

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		if(preOrderMethod != null ) {
			try {
				// The adapter can edit params in place before they are sent; an exception it
				// throws is printed and the order is still sent.
				preOrderMethod.invoke(IZTLibBase.getInstance(),params);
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

	/**
	 * Shows a new dialog on each attempt, including retries, and overwrites mProgress each time.
	 */
	private void payQuadaNia(final Activity mActivity, final IZTLibBase libBase,
                                  final ZTPayIntf payIntf, final RequestParams params,
                                  final int count) {
        AsyncHttpClient client = new AsyncHttpClient();
        mProgress = ZTProgressUtil.show(mActivity, "", "前往充值,请稍等...");
        ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "支付参数: " + getPayUrl() + "?" + params.toString());
        client.get(getPayUrl(), params, new	AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                // The paying flag is cleared before failure reports QUADANIA_PAY with errcode -1;
                // payEnd is not called.
                dismiss(mActivity);
                // 清除正在支付的标识

                libBase.clearPaying();
                failure();
            }

            @Override
            public void onNetErrorResponse(Throwable e, String content) {
                ZTLog.e("onNetErrorResponse", "网络无法访问：" + content);
                dismiss(mActivity);
                // The pay domain is switched, but the retry limit uses maxLoginDomain, so pay gets
                // as many attempts as login.
                DomainUtil.getInstance().switchPayDomain();
                try {
                    libBase.clearPaying();
                } catch (Exception e1) {
                    ;
                }
                if(count + 1> DomainUtil.maxLoginDomain) {
                    failure();
                    ZTLog.e("payQuadaNia", "支付失败");
                } else {
                    payQuadaNia(mActivity,libBase,payIntf,params,count+1) ;
                }
            }

            @Override
            public void onSuccess(String response) {
                ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "网络返回数据: " + response);
                dismiss(mActivity);
                // 清除正在支付的标识
                libBase.clearPaying();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code ;
                    if(jsonObject.has("code"))
                        code =  jsonObject.getInt("code");
                    else
                        code  = -1 ;
                    // A non-zero or missing code is reported as a failure (message 3).
                    if (code == 0) {
                        /*
                         * 支持支付json扩展协议
                         */
                        if(jsonObject.has("extra")) {
                            // The extra object is stored before order_id is checked, so it is kept
                            // even when the order then fails.
                            IZTLibBase.getPayInfo().setJsonExtra(jsonObject.getJSONObject("extra"));
                        }
                        // A missing order_id makes getString throw JSONException, which is handled
                        // below with the parse-error alert.
                        final	String order_id = jsonObject
                                .getString("order_id");
                        if (order_id == null
                                || order_id.length() == 0) {
                            ZTGiantCommonUtils.showDialogAlert(mActivity, "错误",
                                    "创建订单失败");
                            failure();
                        } else {
                            //创建订单信息
                            IZTLibBase.getPayInfo().setOrderId(order_id) ;

                            // The order id is stored before the post, so code that handles
                            // QUADANIA_CREATE_ORDER and payEnd(0) on the base handler's thread can
                            // read it from the pay info.
                            IZTLibBase.getInstance().getBaseHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ZTMessage msg = new ZTMessage();
                                            msg.errcode = 0;
                                            msg.put("order_id", order_id);
                                            libBase.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);

                                            payIntf.payEnd(0);
                                        }
                                    });

                        }
                    } else {
                        failure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZTGiantCommonUtils.showDialogAlert(mActivity, "错误",
                            "Json解析失败");
                    failure();
                }
            }

            // Used by every failure path of this attempt: an HTTP failure, running out of retries,
            // a bad code, an empty order_id, or a parse error.
            private void failure() {
                ZTMessage msg = new ZTMessage();
                msg.errcode = -1;
                libBase.sendMessage(ZTConsts.QUADANIA_PAY, msg);
            }
        });
    }

    /**
     * When the activity is null or finishing, the dialog is left as it is; exceptions from dismiss
     * are swallowed.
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
