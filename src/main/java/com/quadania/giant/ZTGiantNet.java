/*
 * Runs the account flows of a login screen: password, mobile, auth-code and quick-register login,
 * registration, password changes, phone binding, and SMS or image captcha requests. Each public
 * entry point checks input and connectivity, may show a progress dialog kept in mProgress, and
 * builds request parameters from device info, IZTLibBase user info and ZTSharedPrefs. It then
 * hands an anonymous response handler to a new ZTAsyncHttpClient. Logins that reach the server end
 * in a second conversion request (convertChannelAccountLogin or requestNewConvert) that trades uid
 * and token for accid, token and sign, writes them to user info and preferences, then sends the
 * welcome callback or enters the game. Results reach the UI through INetCallBack, and several
 * handlers retry on network errors by switching the DomainUtil login domain until a per-chain
 * attempt count runs out.
 */
package com.quadania.giant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.DomainUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTAsyncHttpClient;
import com.quadania.mobileappsdk.common.ZTAsyncHttpResponseHandler;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTProgressUtil;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.quadania.mobileappsdk.http.RequestParams;
import com.quadania.mobileappsdk.http.ZTNewAsyncHttpResponseHandler;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ZTGiantNet {

	/**
	 * Host activity for instance methods: it is the context for every client, handler, toast,
	 * progress dialog and preference call they make.
	 */
	public Activity mActivity;
	/**
	 * Holds the dialog of the flow in progress. Each entry point overwrites it before sending, and
	 * a handler keeps the value the field held when that handler was built. A later flow that
	 * replaces the field does not change the dialog an in-flight handler already has. Retry and
	 * second-step requests read the field again when they build their own handlers.
	 */
	public ProgressDialog mProgress;
	
	/**
	 * Listener for navigation results. It may be null, and every use of this field in the class
	 * checks for null before calling it.
	 */
	public INetCallBack mICallBack;
	
	public enum ZTCallBackType{
		switchMobileLogin,
		switchAccount,NetAccountLogin,loginWelcome,mibaoka,mibaoling,userCenter,finish,closeMobilePage,
	}
	/**
	 * Receives a ZTCallBackType and an optional Bundle. Captcha and SMS results arrive with a null
	 * type and carry their data only in the bundle (image_data or lock_time). Several calls pass a
	 * null bundle.
	 */
	public interface INetCallBack {
		public void callBack(ZTCallBackType type, Bundle bundle);
	}

	/**
	 * Stores only the activity; mICallBack must be set through setmICallBack before results can
	 * reach a listener.
	 */
	public ZTGiantNet(Activity activity){
		this.mActivity = activity;
	}
	
	/**
	 * Silent login with the auth code that an earlier success saved under mztauth_code. Sends
	 * channel, device model, device id, MAC, game id and OS type, and starts the retry chain at
	 * attempt 1.
	 */
	public void giantMobileLoginAuto(){
		String auth_code = ZTSharedPrefs.getString(mActivity, "mztauth_code");
		RequestParams params =new RequestParams();
		params.put("auth_code", auth_code);
		params.put("channel", IZTLibBase.getInstance().getPlatform()+"");
		params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
		params.put("os_type", "android");
		// ad_id is sent only when user info has a value for it; a missing entry leaves the
		// parameter out entirely.
		String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if(ad_id != null){
        	params.put("ad_id", ad_id);
        }
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login" + "?" + params.toString());
		this.guestLoginAuto(params, 1);
	}
	/**
	 * Sends the auto-login GET and handles every outcome. Every failure path reports
	 * switchMobileLogin: a server error code, a non-success status, a request failure, or
	 * exhausted network retries without offline login. count is the number of the current attempt,
	 * starting at 1.
	 */
	private void guestLoginAuto(RequestParams params,final int count){
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity, null);
		client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login", params,
                new ZTNewAsyncHttpResponseHandler(mActivity,mProgress) {
					
					@Override
                    public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
						
						
						// A response without a code field keeps -1 and takes the failure branch,
						// just as a non-zero code does.
						int code = -1;
						if(jsonObject.has("code")){
							code = 	jsonObject.getInt("code");
						}
						
						if(code == 0){						
			                // The returned account is saved under both ztmobileaccount and
			                // account. The fresh auth_code then replaces the stored one, so the
			                // next silent login sends the new code.
			                ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztmobileaccount", jsonObject.getString("account"));
			                ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "account", jsonObject.getString("account"));
			                
			                String auth_code = jsonObject.getString("auth_code");
			                ZTSharedPrefs.putPair(mActivity, "mztauth_code", auth_code);
			                
			                String suc_token =  jsonObject.getString("token");
			                
			                // Second step: exchanges uid and token for the game session as an
			                // automatic login, so conversion failures report NetAccountLogin. The
			                // retry count restarts at 1 for this new request.
			                convertChannelAccountLogin(jsonObject.getString("uid"), suc_token,true,1);

			                
						}else{
							String content = jsonObject.getString("error");
							if(content==null) content="登录失败";
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
							if(mICallBack!=null){
								mICallBack.callBack(ZTCallBackType.switchMobileLogin, null);
							}
						}
					
	                }
					@Override
					public void onSuccessErrorCallback(int status,
							String content) {
						super.onSuccessErrorCallback(status, content);
						if(mICallBack!=null){
							mICallBack.callBack(ZTCallBackType.switchMobileLogin, null);
						}
					}
					@Override
					public void onFailure(Throwable e, String content) {
						super.onFailure(e, content);
						if(mICallBack!=null){
							mICallBack.callBack(ZTCallBackType.switchMobileLogin, null);
						}						
					}
					@Override
					public void onNetErrorResponse(Throwable e, String content) {
						// Retry budget example: with DomainUtil.maxLoginDomain at 3, attempts run
						// with count 1, 2 and 3, each after the first following a domain switch.
						// When attempt 3 fails, 3+1 > 3 and retrying stops. The caller's params
						// are resent unchanged on every attempt.
						if(count+1>DomainUtil.maxLoginDomain){
							// Once the attempts are used up, offline login runs only when
							// config.isFreeAutoLogin is exactly "1". Any other value, or none,
							// falls through to the superclass network-error handling.
							String isFreeAutoLogin = IZTLibBase.getUserInfo().get("config.isFreeAutoLogin");
							if (!TextUtils.isEmpty("isFreeAutoLogin") && "1".equals(isFreeAutoLogin)) {
								Log.e("giant","------------------离线登录");
								((ZTLibGiant)IZTLibBase.getInstance()).loginOffline();
							} else {
								super.onNetErrorResponse(e, content);
							}
						} else {
							DomainUtil.getInstance().switchLogindomain();
							guestLoginAuto(params, count + 1);
						}						
					}
					
		});
	}
	public void giantNetworkLoginAuto(String account){
		String auth_code = ZTSharedPrefs.getString(mActivity, "mztauth_code");
		this.giantNetworkUnLogin(account, auth_code);
	}
	
	public void giantNetworkUnLogin(String account,String auth_code){
	}
		
	/**
	 * Enters the game through the SDK singleton. The cast requires the IZTLibBase instance to be a
	 * ZTLibGiant and throws ClassCastException otherwise.
	 */
	public void enterGame_js(){
		((ZTLibGiant)IZTLibBase.getInstance()).doEnterGame();
	}
	
	
	/**
	 * Entry point for mobile-account password login. The request goes out only after the
	 * connectivity check and ZTGiantCommonUtils.loginValidate both pass.
	 */
	public void login_js(String account,String password){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
		
		if (ZTGiantCommonUtils.loginValidate(mActivity, account,password)) {
			this.giantMobileLogin(account, password);
		}
	}
	/**
	 * The dialog is assigned before the handler is built, so the handler gets it. The handler
	 * passes the captured account and password with each reply to loginHandler.
	 */
	public void giantMobileLogin(final String account, final String password) {

		mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");

		requestGiantMobileLogin(mActivity, null, account, password, new ZTAsyncHttpResponseHandler(
				mActivity, mProgress) {
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{

				loginHandler(account, password, jsonObject);			
			}
		});
	}
	
	/**
	 * Processes the first-step mobile login reply. On code 0 it records the account, drops any
	 * saved password, sets login type 3, and stores the new auth code and the bound and masked
	 * mobile numbers. It then exchanges uid and token through requestNewConvert. Unlike
	 * convertChannelAccountLogin, this conversion has no domain retry and no auto-login error
	 * report. The account it stores is the one passed in, not one read from the reply entity.
	 */
	public void loginHandler(final String account,final String password,JSONObject jsonObject) throws JSONException {

		int code = -1;
		if(jsonObject.has("code")){
			code = 	jsonObject.getInt("code");
		}
		if(code == 0){
			ZTSharedPrefs.putPair(mActivity, "account", account);
			ZTSharedPrefs.deleteValue(mActivity, "password");
			// Type 3 is neither "0" nor "1", so zt_changePwd_js refuses a password change after
			// this kind of login.
			ZTSharedPrefs.putPair(mActivity, "ztlastlogintype","3");
			
			String auth_code = jsonObject.getString("auth_code");
			ZTSharedPrefs.putPair(mActivity, "mztauth_code", auth_code);
			
			String mobileBinded = jsonObject.getString("mobile");
			String mobileMask = jsonObject.getString("mobile_mask");
	    	IZTLibBase.getUserInfo().set("mobilebinded", mobileBinded);
	    	IZTLibBase.getUserInfo().set("mobile_mask", mobileMask);
			
			
			String openid = jsonObject.getString("uid");
			String sessionid =  jsonObject.getString("token");
	        
	        // Only openid and token are passed. The null time, sign, account and type arguments
	        // are dropped from the request by the null checks in requestNewConvert.
	        requestNewConvert(mActivity, openid, sessionid, null, null, null, null,
                    new ZTAsyncHttpResponseHandler(mActivity, mProgress) {
                        @Override
                        public void handleHttpResponse(JSONObject jsonObject) throws JSONException{

                            int code = -1;
                            if (jsonObject.has("code")) {
                                code = jsonObject.getInt("code");
                            }
                            if (code == 0) {								
								
								// entity is read unconditionally, so a success reply without it
								// throws JSONException before any state is saved.
								JSONObject entity = jsonObject.getJSONObject("entity");
								
								String accid = entity.getString("openid");
								
								// token and sign are optional in the reply. When present, each
								// goes to user info and to preferences, under covert_token and
								// sign respectively.
								if(jsonObject.has("token")) {
									String token = jsonObject.getString("token");
									IZTLibBase.getUserInfo().set("token", token);
									ZTSharedPrefs.putPair(mActivity, "covert_token", token);	
								}
								
								if(jsonObject.has("sign")) {
	                            	String sign = jsonObject.getString("sign");	                            	
	                            	IZTLibBase.getUserInfo().set("sign", sign);
									ZTSharedPrefs.putPair(mActivity, "sign", sign);
								}
								if(jsonObject.has("entity")) {
									JSONObject entityObj = jsonObject.getJSONObject("entity");
									ZTSharedPrefs.putPair(mActivity, "giant_entity", entityObj == null ? "" : entityObj.toString());
								}
								IZTLibBase.getUserInfo().set("accid", accid);
								IZTLibBase.getUserInfo().set("account", account);
								ZTSharedPrefs.putPair(mActivity, "covert_accid", accid);	
								ZTSharedPrefs.putPair(mActivity, "covert_account", account);
								// Welcome routing: if isFirstLogin or isSwitch is set in
								// preferences, isSwitch is cleared and loginWelcome is sent with a
								// bundle holding one empty-string entry. Otherwise the game is
								// entered directly. isFirstLogin is not reset on this path.
								if (ZTSharedPrefs.getBoolean(mActivity,"isFirstLogin") ||ZTSharedPrefs.getBoolean(mActivity,"isSwitch")) {
									ZTSharedPrefs.putPair(mActivity,"isSwitch", false);									
				                	if(mICallBack!=null){
										Bundle bundle = new Bundle();
										bundle.putString("","");
										mICallBack.callBack(ZTCallBackType.loginWelcome, bundle);
									}
								} else {
									enterGame_js();
								}
								
	                        }else{
	                        	// A conversion error only shows a toast; the listener is not
	                        	// called on this path.
	                        	String content = jsonObject.getString("error");
								if(TextUtils.isEmpty(content))content="登录失败";								
								ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
	                        }
                        
                        }
                    });
		}else{
			// First-step failure shows the server's error text, or a default login-failed message
			// when that text is empty.
			String content = jsonObject.getString("error");
			if(TextUtils.isEmpty(content)) content="登录失败";			
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
		}
	
	
	}
	/**
	 * Entry point for network-account login. It takes an optional captcha id and input from an
	 * earlier image-captcha request, and isAutoLogin decides whether failures are reported to the
	 * listener.
	 */
	public void login_n_js(String account, String password, String captcha_id, String captcha_input,final boolean isAutoLogin) {
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
		if (ZTGiantCommonUtils.loginValidate(mActivity, account, password)) {
			giantNetworkLogin(account, password, captcha_id, captcha_input,isAutoLogin);
		}
	}
	/**
	 * An automatic login shows no dialog and sets mProgress to null, so the handlers built for it
	 * carry no dialog.
	 */
	public void giantNetworkLogin(String account, String password, String captcha_id, String captcha_input,final boolean isAutoLogin) {
		if(!isAutoLogin){
			mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
		}
		else{
			mProgress = null;
		}
		
		JSONObject json = new JSONObject();
        try {
        	json.put("account", account);
    		// Captcha fields are added only when non-empty, so a first attempt without a captcha
    		// sends just the account, password and device fields.
    		if(!TextUtils.isEmpty(captcha_id)) {
    			json.put("captcha.id", captcha_id);
    		}
    		if(!TextUtils.isEmpty(captcha_input)) {
    			json.put("captcha.input", captcha_input);
    		}        	
            json.put("password", password);        
            json.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
            json.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
            json.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
            String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
            if(ad_id != null){
            	json.put("ad_id", ad_id);
            }
            
        } catch (Exception e) {
            // A failure while filling the body is only printed; the request still goes out with
            // whatever fields were set.
            e.printStackTrace();
        }	
      
        giantNetworkLogin(json, account, password, captcha_id, captcha_input, isAutoLogin,1);
		
	}	
	/**
	 * Posts the network login and chains into convertGiantNetworkAccountLogin. The handler reads
	 * no code field, so any reply passed to handleHttpResponse counts as success. A missing
	 * auth_code or token throws inside the try and becomes the login-exception toast, plus
	 * NetAccountLogin for an automatic login.
	 */
	public void giantNetworkLogin(JSONObject params,final String account,final String password, final String captcha_id, final String captcha_input, final boolean isAutoLogin,final int count) {
		
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/login");
		client.postJson(mActivity, ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/login", params.toString(), new ZTNewAsyncHttpResponseHandler(
				mActivity,mProgress){

			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
				
                try {

                	// Account, password and login type 1 are saved before the token fields are
                	// read, so they are written even when the reply then turns out to lack
                	// auth_code.
                	ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkaccount", account);
                    ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkpw", password);                    
                    ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztlastlogintype", "1");
                    ZTSharedPrefs.deleteValue(IZTLibBase.getInstance().getContext(), "password");
                    String auth_code = jsonObject.getString("auth_code");
                    String suc_token =  jsonObject.getString("token");
                    
                    // This flow stores the code under auth_code, not mztauth_code. mztauth_code is
                    // written by the conversion step when it succeeds.
                    ZTSharedPrefs.putPair(mActivity, "auth_code", auth_code);                	
        			
                    // isAutoLogin is passed on so that conversion failures of an automatic login
                    // also report NetAccountLogin.
                    convertGiantNetworkAccountLogin(account,suc_token,isAutoLogin,1);
                    
                    
                } catch (Exception e) {
                	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "登录异常");
                	if(isAutoLogin){
                		autoLoginError();
                	}
                }
				
			}
			@Override
			public void onSuccessErrorCallback(int status, String responseString) {
				super.onSuccessErrorCallback(status, responseString);
				if(isAutoLogin){
                	autoLoginError();
                }
			}
			@Override
			public void onFailure(Throwable e, String content) {
				super.onFailure(e, content);
				if(isAutoLogin){
                	autoLoginError();
                }
			}
			
			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				// Same retry budget as the other chains, but the offline fallback needs both
				// isAutoLogin and config.isFreeAutoLogin equal to "1". A manual login that uses up
				// every attempt always gets the superclass error handling.
				if(count+1>DomainUtil.maxLoginDomain){
					String isFreeAutoLogin = IZTLibBase.getUserInfo().get("config.isFreeAutoLogin");
					if (isAutoLogin && !TextUtils.isEmpty("isFreeAutoLogin") && "1".equals(isFreeAutoLogin)) {
						Log.e("giant","------------------离线登录");
						((ZTLibGiant)IZTLibBase.getInstance()).loginOffline();
					} else {
						super.onNetErrorResponse(e, content);
					}
				} else {
					DomainUtil.getInstance().switchLogindomain();
					giantNetworkLogin(params, account, password, captcha_id, captcha_input, isAutoLogin, count + 1);
				}
			}
			
		
		});
	}
	
	
	
	/**
	 * Reports a failed automatic login to the listener as NetAccountLogin. Anything the listener
	 * throws is caught and printed, so it does not leave the response handler.
	 */
	private void autoLoginError(){
		try{
			if(mICallBack!=null){
				mICallBack.callBack(ZTCallBackType.NetAccountLogin, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 获取验证码地址
	public void giantImagecaptcha(final INetCallBack callback) {

		// Requests an image captcha for this device id. The handler has no progress dialog. On
		// success, the callback argument (not mICallBack) receives image_data in a bundle with a
		// null type.
		JSONObject json = new JSONObject();
        try {
        	json.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(IZTLibBase.getUserInfo().get(ZTConsts.Config.CONFIG_V3_LOGIN_URL) + "/image-captcha" + "?" + json.toString());
		client.postJson(mActivity, ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/image-captcha", json.toString(), new ZTNewAsyncHttpResponseHandler(
				mActivity) {
			
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException {
				try {
					
                    // A reply without image_data lands in the catch and shows the captcha-failed
                    // toast; the callback is not called.
                    String image_data = jsonObject.getString("image_data");
        			Bundle bundle = new Bundle();
        			bundle.putString("image_data",image_data);
        			if(callback!=null){
        				callback.callBack(null, bundle);
        			}
        		} catch (Exception e) {
					ZTGiantCommonUtils.ZTToast.showShort(mActivity, "获取验证码失败");
				}
			}
		});
	}
	
	// 快速注册登录
	public void giantQuickLogin(final boolean isAuto) {

		// Quick guest registration and login. A manual call shows a progress dialog. An automatic
		// call leaves mProgress as it was, so its handlers get whatever dialog the field already
		// held.
		if(!isAuto){
			mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
		}
		RequestParams params = new RequestParams();
		params.put("channel", IZTLibBase.getInstance().getPlatform()+"");
		params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
	    // The device id here comes from ZTGiantUtil.getDeviceId, while the other requests in this
	    // class take it from ZTDeviceInfo.
	    params.put("imei", ZTGiantUtil.getDeviceId(mActivity));
	    params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
	    params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
	    params.put("os_type", "android");
	        
	    String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
	    if(ad_id != null){
	       	params.put("ad_id", ad_id);
	    }
	    // The promoter helper is initialised before each read, and promoter_id is sent only when
	    // the id is neither null nor empty.
	    ZTPromoterUtils.getInstance().init();
	    String  promoterId = ZTPromoterUtils.getPromoterId();
	    if(promoterId != null && !"".equals(promoterId)){
	   	    params.put("promoter_id", promoterId);
	    }
	    this.giantQuickLogin(params,isAuto,1);
	}
	
	/**
	 * Sends the quick-register GET with domain retries. Unlike the login chains, using up the
	 * attempts here never tries offline login and always goes to the superclass error handling.
	 */
	public void giantQuickLogin(final RequestParams params,final boolean isAuto,final int count) {
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity, null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/quick-register" + "?" + params.toString());
		client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/quick-register", params, new ZTNewAsyncHttpResponseHandler(mActivity,mProgress) {
			@Override
            public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
				int code = -1;
				if(jsonObject.has("code")){
					code = 	jsonObject.getInt("code");
				}
				if(code == 0){
					// Setting isFirstLogin makes the following conversion send loginWelcome
					// instead of entering the game. The guest account and login type 0 are saved
					// so that zt_changePwd_js can later build the guest URL.
					ZTSharedPrefs.putPair(mActivity, "isFirstLogin", true);	
					
	                ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztguestaccount", jsonObject.getString("account"));
	                ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztlastlogintype", "0");
	                
                	String auth_code = jsonObject.getString("auth_code");	                
	                ZTSharedPrefs.putPair(mActivity, "mztauth_code", auth_code);	
	                String suc_token =  jsonObject.getString("token");
	                // Conversion inherits isAuto and restarts its own retry count at 1.
	                convertChannelAccountLogin(jsonObject.getString("uid"), suc_token,isAuto,1);
					
				}else{					
					String content = jsonObject.getString("error");
					if(content==null) content="登录失败";
					ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
					// Only automatic calls report NetAccountLogin; a manual quick login just shows
					// the toast.
					if(isAuto){
						autoLoginError();
					}
				}
			}
			
			@Override
			public void onSuccessErrorCallback(int status,
					String content) {
				super.onSuccessErrorCallback(status, content);
				if(isAuto){
					autoLoginError();
                }
			}
			
			@Override
			public void onFailure(Throwable e, String content) {
				super.onFailure(e, content);
				if(isAuto){
					autoLoginError();
				}
			}
			
			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				if(count+1>DomainUtil.maxLoginDomain){
					super.onNetErrorResponse(e, content);
				}else{
					DomainUtil.getInstance().switchLogindomain();
					giantQuickLogin(params,isAuto,count+1);
				}
			}
			
		});
	}
	
	

	/**
	 * Second login step shared by the auto-login, quick-register and network-account flows. It
	 * sends openid and session token through requestNewConvert. On code 0 it takes accid and
	 * account from the reply entity, saves them with the optional token and sign and the entity
	 * JSON, then routes to the welcome callback or straight into the game. count may already be
	 * above 1 when this is reached from convertGiantNetworkAccountLogin.
	 */
	public void convertChannelAccountLogin(final String openid,final String sessionid,final boolean isAutoLogin,final int count){
		requestNewConvert(mActivity, openid, sessionid, null, null, null , null,
                new ZTNewAsyncHttpResponseHandler(mActivity,mProgress) {
                    @Override
                    public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
                    	
                        int code = -1;
                        if (jsonObject.has("code")) {
                            code = jsonObject.getInt("code");
                        }
                        if (code == 0) {                            
							// A success reply lacking entity, or an entity lacking openid or
							// account, throws JSONException before anything is stored.
							JSONObject entity = jsonObject.getJSONObject("entity");                        
							String accid = entity.getString("openid");
							String account = entity.getString("account");
							// Unlike loginHandler, the account saved here is the one in the
							// server's entity, not one supplied by the caller.
							ZTSharedPrefs.putPair(mActivity, "account", account);
							IZTLibBase.getUserInfo().set("accid", accid);
							IZTLibBase.getUserInfo().set("account", account);
							
							if(jsonObject.has("token")){
								String token = jsonObject.getString("token");
				                IZTLibBase.getUserInfo().set("token", token);
								ZTSharedPrefs.putPair(mActivity, "covert_token", token);	
							}
							if(jsonObject.has("sign")){
								String sign = jsonObject.getString("sign");                            	
				            	IZTLibBase.getUserInfo().set("sign", sign);
								ZTSharedPrefs.putPair(mActivity, "sign", sign);	
							}
							if(jsonObject.has("entity")) {
								JSONObject entityObj = jsonObject.getJSONObject("entity");								
								ZTSharedPrefs.putPair(mActivity, "giant_entity", entityObj == null ? "" : entityObj.toString());
							}
							ZTSharedPrefs.putPair(mActivity, "covert_accid", accid);	
							ZTSharedPrefs.putPair(mActivity, "covert_account", account);
							if (ZTSharedPrefs.getBoolean(mActivity,"isFirstLogin") ||ZTSharedPrefs.getBoolean(mActivity,"isSwitch")) {
								ZTSharedPrefs.putPair(mActivity,"isSwitch", false);									
			                	if(mICallBack!=null){
									Bundle bundle = new Bundle();
									bundle.putString("","");
									mICallBack.callBack(ZTCallBackType.loginWelcome, bundle);
								}
							} else {
								enterGame_js();
							}

	                    }else{
	                    	
	                    	// The auto-login failure is reported before error is read, so it
	                    	// reaches the listener even if error is absent and getString throws.
	                    	if(isAutoLogin){
		    					autoLoginError();
		    				}
							String content = jsonObject.getString("error");
							if(content==null) content="登录失败";
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
	                    }
                    }
                    
                    @Override
					public void onSuccessErrorCallback(int status,
							String content) {
						super.onSuccessErrorCallback(status, content);
						if(isAutoLogin){
							autoLoginError();
		                }
					}
					@Override
					public void onFailure(Throwable e, String content) {
						super.onFailure(e, content);	
						if(isAutoLogin){
							autoLoginError();
		                }
					}
					@Override
					public void onNetErrorResponse(Throwable e, String content) {
						// Retries resend the same openid and session token. Between attempts, only
						// DomainUtil's login domain is switched.
						if(count+1>DomainUtil.maxLoginDomain){
							String isFreeAutoLogin = IZTLibBase.getUserInfo().get("config.isFreeAutoLogin");
							if (isAutoLogin && !TextUtils.isEmpty("isFreeAutoLogin") && "1".equals(isFreeAutoLogin)) {
								Log.e("giant","------------------离线登录");
								((ZTLibGiant)IZTLibBase.getInstance()).loginOffline();
							} else {
								super.onNetErrorResponse(e, content);
							}
						} else {
							DomainUtil.getInstance().switchLogindomain();
							convertChannelAccountLogin(openid, sessionid,isAutoLogin,count+1);
						}
					}
		});
	}
	
	/**
	 * First step of the network-account chain. requestConvert sends the account and its session
	 * token with channel "80" and returns a uid, token and auth code, which are handed to
	 * convertChannelAccountLogin. The handler is built without mProgress, so no dialog is tied to
	 * this step.
	 */
	public void convertGiantNetworkAccountLogin(final String networkAccount, final String sessionid,final  boolean isAutoLogin,final int count) {
		requestConvert(mActivity, null, networkAccount, sessionid, "80",
                new ZTNewAsyncHttpResponseHandler(mActivity) {
                    @Override
                    public void handleHttpResponse(JSONObject jsonObj) throws JSONException{

                        int code = -1;
                        if (jsonObj.has("code")) {
                            code = jsonObj.getInt("code");
                        }
                        if (code == 0) {
			                // Success stores mztauth_code, the key that the auto-login, binding
			                // and status requests read.
			                String auth_code = jsonObj.getString("auth_code");			                
							ZTSharedPrefs.putPair(mActivity, "mztauth_code", auth_code);	
			                String openid = jsonObj.getString("uid");
			                // This sessionid is the new token from the reply and shadows the
			                // parameter. Network retries at the bottom of the handler still resend
			                // the original parameter.
			                String sessionid =  jsonObj.getString("token");
			                // count is passed on, not reset, so attempts used here count against
			                // the next step's budget. For example, succeeding on attempt 2 starts
			                // the conversion at 2, leaving one attempt fewer before the limit.
			                convertChannelAccountLogin(openid, sessionid,isAutoLogin,count);	
                            					
                        }else{
                        	if(isAutoLogin){
		    					autoLoginError();
		    				}
							String content = jsonObj.getString("error");
							if(content==null) content="登录失败";
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
                        }

                    }
                    
                    @Override
					public void onSuccessErrorCallback(int status,
							String content) {
						super.onSuccessErrorCallback(status, content);
						if(isAutoLogin){
							autoLoginError();
		                }
					}
					@Override
					public void onFailure(Throwable e, String content) {
						super.onFailure(e, content);
						if(isAutoLogin){
							autoLoginError();
		                }
					}
					@Override
					public void onNetErrorResponse(Throwable e, String content) {
						if(count+1>DomainUtil.maxLoginDomain){
							String isFreeAutoLogin = IZTLibBase.getUserInfo().get("config.isFreeAutoLogin");
							if (isAutoLogin && !TextUtils.isEmpty("isFreeAutoLogin") && "1".equals(isFreeAutoLogin)) {
								Log.e("giant","------------------离线登录");
								((ZTLibGiant)IZTLibBase.getInstance()).loginOffline();
							} else {
								super.onNetErrorResponse(e, content);
							}
						} else {
							DomainUtil.getInstance().switchLogindomain();
							convertGiantNetworkAccountLogin(networkAccount,sessionid, isAutoLogin,count+1);
						}	
					}
		});
	}
	
	// 修改密码
	
	
	public void changepwd_js(String account,String code,String newPwd){
		// Password reset by SMS code for a mobile account. After the connectivity check and
		// changePasswordBySMSValidate pass, requestChangePwdBySMS sends the captcha and the new
		// password passed through getMD5Str.
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
		if (ZTGiantCommonUtils.changePasswordBySMSValidate(mActivity, account, code, newPwd)) {

			mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");

			requestChangePwdBySMS(mActivity, null, account, code, newPwd,new ZTAsyncHttpResponseHandler(
							mActivity, mProgress) {
						@Override
						public void handleHttpResponse(JSONObject jsonObject) throws JSONException{

							int code = -1;
							if(jsonObject.has("code")){
								code = 	jsonObject.getInt("code");
							}

							// On success the reset also logs the user in: the auth code, accid and
							// token are refreshed and loginWelcome is sent.
							if(code == 0){
								ZTSharedPrefs.putPair(mActivity, "account", account);
								ZTSharedPrefs.deleteValue(mActivity, "password");
								
								String auth_code = jsonObject.getString("auth_code");
								ZTSharedPrefs.putPair(mActivity, "mztauth_code", auth_code);
								IZTLibBase.getUserInfo().set("accid", jsonObject.getString("uid"));
								IZTLibBase.getUserInfo().set("account", account);
								
								IZTLibBase.getUserInfo().set("token", jsonObject.getString("token"));
								ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码修改成功");
								jsonObject.getString("mobile_mask");
								if(mICallBack!=null){
									Bundle bundle = new Bundle();
									bundle.putString("","");
									mICallBack.callBack(ZTCallBackType.loginWelcome, bundle);
								}
							}else{
								String content = jsonObject.getString("error");
								if(TextUtils.isEmpty(content))content="密码修改失败";								
								ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
							}

						}
			});
			
		}
	}

	/**
	 * Changes the password of the account saved under account in preferences, using the v3
	 * change-password GET. Blank passwords and identical old and new values are rejected here. The
	 * remaining format rules come from changePasswordValidate.
	 */
	public void changePwd_js(String opwd, String npwd,final INetCallBack callback) {

		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			Toast.makeText(mActivity, "网路未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: an opwd of two spaces passes the isEmpty checks but trims to "" and is
		// rejected; opwd "abcd" with npwd "abcd" reaches the equality branch instead.
		if ((TextUtils.isEmpty(opwd)) || (TextUtils.isEmpty(npwd)) || opwd.trim().equals("") || npwd.trim().equals("")) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "旧密码和新密码不能为空");
			return;
		} else if (opwd.equals(npwd)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "旧密码与新密码不能相同");
			return;
		}
		String account = ZTSharedPrefs.getString(mActivity, "account");
		if (ZTGiantCommonUtils.changePasswordValidate(mActivity,account, opwd, npwd)) {

			mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");

			requestChangePassword(mActivity, null, account, opwd, npwd,new ZTAsyncHttpResponseHandler(mActivity, mProgress) {
						@Override
						public void handleHttpResponse(JSONObject jsonObject) throws JSONException{

							int code = -1;
							if(jsonObject.has("code")){
								code = 	jsonObject.getInt("code");
							}
							if(code == 0){
								ZTSharedPrefs.putPair(mActivity, "account", account);
								ZTSharedPrefs.deleteValue(mActivity, "password");
								
								IZTLibBase.getUserInfo().set("accid", jsonObject.getString("uid"));
								IZTLibBase.getUserInfo().set("account", account);
								IZTLibBase.getUserInfo().set("token", jsonObject.getString("token"));
								ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码修改成功");
								
								// 回调
								if(callback!=null){
									callback.callBack(ZTCallBackType.userCenter, null);
								}
							}else{
								String content = jsonObject.getString("error");
								if(TextUtils.isEmpty(content))content="密码修改失败";								
								ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
							}
						}
					});
		}
	}
	
	
	/**
	 * Password change through the v5 PATCH endpoint. The URL depends on the last login type saved
	 * by the login flows: "1" (network account) uses ztnetworkaccount, and "0" (quick guest) uses
	 * ztguestaccount. Any other value, including "3" from loginHandler, shows a failure toast and
	 * sends nothing.
	 */
	public void zt_changePwd_js(String opwd, String npwd,final INetCallBack callback) {

		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			Toast.makeText(mActivity, "网路未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((TextUtils.isEmpty(opwd)) || (TextUtils.isEmpty(npwd)) || opwd.trim().equals("") || npwd.trim().equals("")) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "旧密码和新密码不能为空");
			return;
		} else if (opwd.equals(npwd)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "旧密码与新密码不能相同");
			return;
		}
		String account = ZTSharedPrefs.getString(mActivity, "account");
		if (ZTGiantCommonUtils.changePasswordValidate(mActivity,account, opwd, npwd)) {
			mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");
			JSONObject params = new JSONObject();
			try {
			// This body carries the old and new passwords as entered, without the getMD5Str step
			// that requestChangePassword applies.
			params.put("old_password", opwd);
			params.put("password", npwd);
			}catch (Exception e) {
				e.printStackTrace();
			}
			ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
			String lastLoginType = ZTSharedPrefs.getString(mActivity, "ztlastlogintype");
			
			String url = "";
			if("1".equals(lastLoginType)){
				//网路盟用户
				String ztnetworkaccount = ZTSharedPrefs.getString(mActivity, "ztnetworkaccount");
				// Example: with ztnetworkaccount set to player01, the path becomes
				// /quadania/users/player01/change-password under the v5 login base.
				url = ZTConsts.Config.CONFIG_V5_LOGIN_URL + String.format("/quadania/users/%s/change-password",ztnetworkaccount);
			}else if("0".equals(lastLoginType)){
				//游客快速
				String ztguestaccount = ZTSharedPrefs.getString(mActivity, "ztguestaccount");
				url = ZTConsts.Config.CONFIG_V5_LOGIN_URL + String.format("/quadania/users/%s/change-password",ztguestaccount);
			}else{
				//移动用户
				ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码修改失败");
				return;
			}
			ZTGiantCommonUtils.ZTLog.d(url);
			client.patchJson(mActivity, url, params.toString(), new ZTNewAsyncHttpResponseHandler(
				mActivity,mProgress){
				@Override
				public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
                    // No code field is checked; reaching handleHttpResponse counts as success.
                    try {
                     ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码修改成功");
                     // The stored-password updates run only when a callback was supplied. Type 0
                     // drops ztguestpw, type 1 saves the new password as ztnetworkpw, and any
                     // other type drops ztmobilepw. The generic password entry is removed in every
                     // case.
                     if(callback!=null){
                    	 String lastlogintype = ZTSharedPrefs.getString(mActivity, "ztlastlogintype");
                    	 if("0".equals(lastlogintype)){
                    		 ZTSharedPrefs.deleteValue(IZTLibBase.getInstance().getContext(), "ztguestpw");
                     	}else if("1".equals(lastlogintype)){
                     		 ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkpw", npwd);
                     	}else{
                     		 ZTSharedPrefs.deleteValue(IZTLibBase.getInstance().getContext(), "ztmobilepw");
                     	}
                    	 ZTSharedPrefs.deleteValue(IZTLibBase.getInstance().getContext(), "password");
                    	 callback.callBack(ZTCallBackType.userCenter, null);
                     }
                    } catch (Exception e) {
                     
                     ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码修改失败");
                    }
				}
			});
		}
	}
	
	/**
	 * Asks the server whether the account behind the saved auth code has a bound mobile, and sends
	 * the answer to mICallBack as userCenter with a bundle. On code 0 the bundle holds is_bind
	 * true with mobile and idcard; on any other code it holds is_bind false with error.
	 */
	public void zt_query_accountStatus(){
		RequestParams params = new RequestParams();
		
		try {
			String lastLoginType = ZTSharedPrefs.getString(mActivity, "ztlastlogintype");
			if("1".equals(lastLoginType)){
				//网路盟登录用户
				params.put("auth_code", ZTSharedPrefs.getString(mActivity, "mztauth_code"));
			}
			params.put("auth_code", ZTSharedPrefs.getString(mActivity, "mztauth_code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/query-bind-account" + "?" + params.toString());
		client.get(mActivity, ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/query-bind-account", params, new ZTNewAsyncHttpResponseHandler(mActivity, mProgress) {
			@Override
            public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
				try {
					int code = -1;
					if(jsonObject.has("code")){
						code = 	jsonObject.getInt("code");
					}
					Bundle bundle = new Bundle();
					// from_quick_register is read before the code check. A reply lacking it goes
					// to the catch and shows the query-failed toast, whether the code was success
					// or failure.
					bundle.putBoolean("from_quick_register", jsonObject.getBoolean("from_quick_register"));
					if(code == 0){
						bundle.putBoolean("is_bind", true);
						bundle.putString("mobile", jsonObject.getString("mobile"));
						if(jsonObject.has("idcard")){
							bundle.putBoolean("idcard", jsonObject.getBoolean("idcard"));
						} else {
							// A missing idcard field is reported as true.
							bundle.putBoolean("idcard", true);
						}
					} else {
						bundle.putBoolean("is_bind", false);
						bundle.putString("error", jsonObject.getString("error"));
					}
					if (mICallBack != null) {
						mICallBack.callBack(ZTCallBackType.userCenter, bundle);
					}
                } catch (Exception e) {                
             	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "查询账号信息失败");
                }
			}
	
		});
		
	}
	
	/**
	 * Binds a mobile number using the saved auth code; the password argument is sent as the
	 * captcha. After success, isfinish false refreshes the status through zt_query_accountStatus,
	 * while isfinish true asks the listener to close the mobile page.
	 */
	public void zt_bind_phone_js(String phone,String password, final boolean isfinish){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			Toast.makeText(mActivity, "网路未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}

		mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("mobile", phone);
			params.put("captcha", password);
			params.put("auth_code", ZTSharedPrefs.getString(mActivity, "mztauth_code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/bind-account" + "?" + params.toString());
		client.get(mActivity, ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/bind-account", params, new ZTAsyncHttpResponseHandler( mActivity, mProgress) {
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{				
				int code = -1;
				if(jsonObject.has("code")){
					code = 	jsonObject.getInt("code");
				}
				// A non-zero or missing code shows the error and returns before any success
				// handling.
				if (code != 0) {
					String content = jsonObject.getString("error");	
					if(TextUtils.isEmpty(content))	content="手机绑定失败";			
					ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
					return;
				}
				try{
					// A non-empty password in the reply clears the stored password entry. A reply
					// without password throws, lands in the catch and shows the bind-failed toast,
					// with no callback.
					String password= jsonObject.getString("password");
					if (!TextUtils.isEmpty(password)) {
						ZTSharedPrefs.deleteValue(IZTLibBase.getInstance().getContext(), "password");
					}
					if (!isfinish) {
						zt_query_accountStatus();
					} else {
						if(mICallBack!=null){
							mICallBack.callBack(ZTCallBackType.closeMobilePage, null);
						}
					}
					
                } catch (Exception e) {                
             	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "绑定手机失败");
                }
			}
		});
		
	}
	
	
	
	/**
	 * Phone binding through requestBindPhone. Success replaces the saved auth code, accid and
	 * token, records the bound and masked mobile numbers in user info, and sends userCenter with
	 * no bundle.
	 */
	public void bind_phone_js(String phone, String code){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			Toast.makeText(mActivity, "网路未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");
		requestBindPhone(mActivity, null, phone, code, new ZTAsyncHttpResponseHandler(
				mActivity, mProgress) {
					@Override
					public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
							int code = -1;
                            if (jsonObject.has("code")) {
                                code = jsonObject.getInt("code");
                            }
                            if (code == 0) {
			                    ZTSharedPrefs.putPair(mActivity, "mztauth_code", 
			                    		jsonObject.getString("auth_code"));
			                    IZTLibBase.getUserInfo().set("accid", 
			                    		jsonObject.getString("uid"));
			                    IZTLibBase.getUserInfo().set("token", 
			                    		jsonObject.getString("token"));
			                    ZTGiantCommonUtils.ZTToast.showShort(mActivity, "绑定手机成功");
			                    String mobileBinded = jsonObject.getString("mobile");
			                    String mobileMask = jsonObject.getString("mobile_mask");
			                    IZTLibBase.getUserInfo().set("mobilebinded", mobileBinded);
					        	IZTLibBase.getUserInfo().set("mobile_mask", mobileMask);
					        	// 回调
                                if(mICallBack!=null){
                                	mICallBack.callBack(ZTCallBackType.userCenter, null);
                                }
                            } else {
							String content = jsonObject.getString("error");
							if(TextUtils.isEmpty(content))	content="手机绑定失败";			
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
                            }
					}
		});
	}

	/**
	 * Registration entry point. loginValidate runs on the untrimmed text; account and password are
	 * trimmed afterwards. The check after trimming rejects an empty password or one that still
	 * holds a space, such as "ab cd".
	 */
	public void regist_js(String account,String password){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
		if (loginValidate(mActivity, account,password)) {
			account = account.trim();
			password = password.trim();
			if(TextUtils.isEmpty(password)||password.contains(" ")){
				ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码格式不合法");
				return;
			}
			giantAccountRegist(account, password);
		}
	}
	/**
	 * Returns true only when the network is up, the username is non-empty, and the password is 4
	 * to 14 characters long with no character in the CJK ideograph range U+4E00 to U+9FA5. Each
	 * check shows its own toast and returns false at once, so only the first problem is reported.
	 * Example: "abc" fails on length, "ab中cd" fails at its third character, "abcd1234" passes.
	 */
	public boolean loginValidate(Activity mActivity,String str_username, String str_passwd)
	{
		boolean valid = false;
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return valid;
		}
		if (str_username == null ||  str_username.equals("") || str_username.length() <= 0)
		{
            ZTGiantCommonUtils.ZTToast.showShort(mActivity, "用户名不能为空");
            return valid;
		}
        
        if (str_passwd == null ||  str_passwd.equals("") || str_passwd.length() <= 0)
        {
        	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码不能为空");
            return valid;
        }
        
        //验证密码
        String regEx="[\u4e00-\u9fa5]";
        Pattern.compile(regEx);
        int pwLength = str_passwd.length();
        // 限制输入位数
        if( pwLength < 4  || pwLength > 14) {
        	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码为4-14位纯英文或者数字");
        	return valid;
        }
        // Each character is tested as a one-character substring. Pattern.matches requires the
        // whole input to match, so single-character slices are what let the one-character class
        // test each character.
        for(int i = 0; i < pwLength; i++){
        	 if (!Pattern.matches(regEx, str_passwd.substring(i, i+1)))  
            {
            }
            else
            {
            	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "密码不能包含汉字");
               return valid;
            }
        }
		valid = true;
		return valid;
	}
	/**
	 * Registers a network account through the v5 register POST, sending the raw password and
	 * device fields. Success sets isFirstLogin and saves the account, password and login type 1 as
	 * a network login does. It then converts as a manual login, so conversion failures only show
	 * toasts.
	 */
	public void giantAccountRegist(final String account, final String password) {

		JSONObject json = new JSONObject();
        try {
        	json.put("account", account);
            json.put("password", password);
            json.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
            json.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
            json.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
            json.put("ip", ZTDeviceInfo.getInstance().getAppIp());
            json.put("mac", ZTDeviceInfo.getInstance().getAppMac());
            json.put("game_id", ZTLibGiant.getUserInfo().get("game_id"));
            json.put("os_type", "android");
            
            String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
            if(ad_id != null){
            	json.put("ad_id", ad_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/register");
		mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");
		// No network-error override is attached here, so a failed registration request does not
		// switch domains or retry.
		client.postJson(mActivity, ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/register", json.toString(), new ZTNewAsyncHttpResponseHandler( mActivity,mProgress) {
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
					ZTSharedPrefs.putPair(mActivity, "isFirstLogin", true);
					
                    try {
                        ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkaccount", account);
                        ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkpw", password);    
	                    
	                    ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztlastlogintype", "1");
	                	
	                	String auth_code = jsonObject.getString("auth_code");
	                    String suc_token =  jsonObject.getString("token");
	                    
	                    ZTSharedPrefs.putPair(mActivity, "auth_code", auth_code);                	
	        			
	                    convertGiantNetworkAccountLogin(account,suc_token,false,1);
	                    
	                    
	                } catch (Exception e) {
	                	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "登录异常");
	                }
			}

		});
	}
	
	// 手机快速登录
	public void regist_phone_js(String account,String captcha){
		// Mobile quick registration. registerPhoneValidate checks the number and captcha, then
		// requestRegistPhone sends mobile, captcha and device fields starting at attempt 1.
		if(ZTGiantCommonUtils.registerPhoneValidate(mActivity, account,captcha)){
			
			mProgress = ZTProgressUtil.show(mActivity, "", "加载中...");
			
			JSONObject json = new JSONObject();
	        try {
	        	json.put("mobile", account);
	            json.put("captcha", captcha);
	            json.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
	            json.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
	            json.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
	            
	            String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
	            if(ad_id != null){
	            	json.put("ad_id", ad_id);
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        requestRegistPhone(json,account,1);
	        
		}	
		
	}
	
	/**
	 * Posts mobile registration with domain retries. Success stores the mobile number as
	 * ztnetworkaccount and the server-issued password as ztnetworkpw, sets login type 1, then runs
	 * the network conversion as a manual login.
	 */
	public void requestRegistPhone(final JSONObject params,final String account,final int count){
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/mobile-register" + "?" + params.toString());
		client.postJson(mActivity, ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/quadania/auth/mobile-register", params.toString(), new ZTNewAsyncHttpResponseHandler( mActivity,mProgress) {
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
                	// isFirstLogin is set before the try, so it stays set even if reading the
                	// reply then fails.
                	ZTSharedPrefs.putPair(mActivity, "isFirstLogin", true);
                    try {
                        ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkaccount", account);
                        ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztnetworkpw", jsonObject.getString("password"));
                        ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "ztlastlogintype", "1");
	                	String auth_code = jsonObject.getString("auth_code");
	                    String suc_token =  jsonObject.getString("token");
	                    ZTSharedPrefs.putPair(mActivity, "auth_code", auth_code);                	
	                    convertGiantNetworkAccountLogin(account,suc_token,false,1);
	                    
	                } catch (Exception e) {
	                	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "登录异常");
	                }
			}
			@Override
			public void onFailure(Throwable e, String content) {
				super.onFailure(e, content);
			}
			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				if(count+1>DomainUtil.maxLoginDomain){
					super.onNetErrorResponse(e, content);
				}else{
					DomainUtil.getInstance().switchLogindomain();
					requestRegistPhone(params,account,count+1);
				}
			}
		});
	}
	
	/**
	 * Requests an SMS captcha of the given type through the v5 sms-captcha POST; getRegisterSms
	 * handles domain retries.
	 */
	public void phone_sms_js(String phoneNumber,String type,final INetCallBack callback){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
				
		 mProgress = ZTProgressUtil.show(mActivity, "", "正在获取验证码");
		
		 // 获取短消息 
		 JSONObject json = new JSONObject();
	     try {
	        	json.put("mobile", phoneNumber);
	            json.put("type", type);	            
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		 getRegisterSms(json,1,callback);
	}
		
	/**
	 * No code field is checked. On success the callback argument, not mICallBack, receives the
	 * server's lock_time in a bundle with a null type. A reply without lock_time shows the failed
	 * toast after the sent toast has already appeared.
	 */
	public void getRegisterSms(final JSONObject json,final int count,final INetCallBack callback){
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/sms-captcha" + "?" + json.toString());
		client.postJson(mActivity, ZTConsts.Config.CONFIG_V5_LOGIN_URL + "/sms-captcha", json.toString(), new ZTNewAsyncHttpResponseHandler(mActivity,mProgress) {
			
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException {
				try {
					Bundle bundle = new Bundle();
					
                    ZTGiantCommonUtils.ZTToast.showShort(mActivity, "验证码已发送到你的手机，请及时查收");
                    
                    String lock_time = jsonObject.getString("lock_time"); 
                    bundle.putString("lock_time",lock_time);
                    
                    if(callback!=null){
        				callback.callBack(null, bundle);
        			}
                    
                    
                } catch (Exception e) {
                	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "获取验证码失败");
                }
			}
			@Override
			public void onFailure(Throwable e, String content) {
				super.onFailure(e, content);
			}
			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				if(count+1>DomainUtil.maxLoginDomain){
					super.onNetErrorResponse(e, content);
				}else{
					DomainUtil.getInstance().switchLogindomain();
					getRegisterSms(json,count+1,callback);
				}
			}
		});
	}
	
	
	/**
	 * Sends the binding SMS through the v3 bind-send GET and judges success by code 0. The bundle
	 * uses the same lock_time key as getRegisterSms, but here its value does not come from the
	 * reply.
	 */
	public void zt_phone_sms_js(String phone,final INetCallBack callback){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
				
		 mProgress = ZTProgressUtil.show(mActivity, "", "正在获取验证码");
		 RequestParams params = new RequestParams();
			try {
				params.put("mobile", phone);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			
		 ZTAsyncHttpClient client = new ZTAsyncHttpClient(mActivity,null);
		 ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/bind-send" + "?" + params.toString());
		 client.get(mActivity,ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/quadania/bind-send",params, new ZTAsyncHttpResponseHandler(mActivity, mProgress) {
			 	@Override
                public void handleHttpResponse(JSONObject jsonObject) throws JSONException {
			 		try {
			 			int code = -1;
						if(jsonObject.has("code")){
							code = 	jsonObject.getInt("code");
						}						
						if(code ==0){
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, "验证码已发送到你的手机，请及时查收");
							Bundle bundle = new Bundle();
							// 写死60
							bundle.putString("lock_time", "60");
							if (callback != null) {
								callback.callBack(null, bundle);
							}
						} else {
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, "获取验证码失败");
						}
	                    
	               } catch (Exception e) {
		                ZTGiantCommonUtils.ZTToast.showShort(mActivity, "获取验证码失败");
	               }
			 	}
		 
		});
		
	}
	
	
	// find password
	public void findkeyRequest_js(String mobile,final INetCallBack callback){
		// Sends the password-reset SMS through requestFindPasswordSMS. On code 0 the callback is
		// called with a null type and a null bundle; otherwise the server error or a default
		// message is shown.
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			Toast.makeText(mActivity, "网路未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		
		mProgress = ZTProgressUtil.show(mActivity, "", "正在获取验证码");
		requestFindPasswordSMS(mActivity, null, mobile, new ZTAsyncHttpResponseHandler(mActivity, mProgress) {
			
			@Override
			public void handleHttpResponse(JSONObject jsonObject) throws JSONException{

				int code = -1;
				if(jsonObject.has("code")){
					code = 	jsonObject.getInt("code");
				}
				if(code == 0){
					ZTGiantCommonUtils.ZTToast.showShort(mActivity, "验证码已发送到你的手机，请及时查收");
					if(callback!=null){
        				callback.callBack(null, null);
        			}
				}else{
					String content = jsonObject.getString("error");
					if(TextUtils.isEmpty(content))
						content = "获取验证码失败";						
					ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
				}
					
			}
		});
	}
		
	/**
	 * Sends the bind-mobile SMS for the saved auth code through requestBindCode. On code 0 the
	 * callback is called with a null type and a null bundle; otherwise the server error or a
	 * default message is shown.
	 */
	public void getbindCode_js(String mobileNum,final INetCallBack callback){
		if (!ZTDeviceUtil.netIsAvailable(mActivity)) {
			ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网路未连接，请检查网络");
			return;
		}
		
		mProgress = ZTProgressUtil.show(mActivity, "", "正在获取验证码");
		
		requestBindCode(mActivity, null, mobileNum, new ZTAsyncHttpResponseHandler(
				mActivity, mProgress) {
					@Override
					public void handleHttpResponse(JSONObject jsonObject) throws JSONException{
						int code = -1;
                        if (jsonObject.has("code")) {
                            code = jsonObject.getInt("code");
                        }
                        if (code == 0) {
                        	ZTGiantCommonUtils.ZTToast.showShort(mActivity, "验证码已发送到你的手机，请及时查收");
                        	if (callback != null) {
								callback.callBack(null, null);
							}
                        } else {
                        	String content = jsonObject.getString("error");
							if (TextUtils.isEmpty(content))
								content = "获取验证码失败";
							ZTGiantCommonUtils.ZTToast.showShort(mActivity, content);
                        }
					}
		});
	}
	
	/**
	 * Builds the v4 /service/v2/login conversion request. Adapter, platform channel, game id, OS
	 * type, device model and id, and verify_type are put on every call. promoter_id, ad_id and
	 * each of openid, token, sign, time, account and type are sent only when present. Being
	 * static, it needs no instance; the caller's handler receives the reply.
	 */
	public static void requestNewConvert(final Activity activity,final String openid,final String token, final String time,final String sign,final String account, String type,AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("adapter", IZTLibBase.getInstance().getAdapter());
        params.put("channel_id",  IZTLibBase.getInstance().getPlatform()+"");
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("os_type", "android");
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("device_udid",ZTDeviceInfo.getInstance().getDeviceId());

        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        ZTPromoterUtils.getInstance().init();
        String  promoterId = ZTPromoterUtils.getPromoterId();
        
        // verify_type is a fixed comma-separated value sent on every conversion.
        String verify_type = "offline_sign,http_token";
        params.put("verify_type", verify_type);
        
        // TextUtils.isEmpty drops both a null and an empty promoter id.
        if(!TextUtils.isEmpty(promoterId)){
       	    params.put("promoter_id", promoterId);
        }
        if(ad_id != null){
        	params.put("ad_id", ad_id);
        }
        if(openid != null){
            params.put("openid",openid);
        }
        
        if (token != null) {
        	params.put("token",token);
        }
        
        if (sign != null) {
        	params.put("sign",sign);
        }
        
        if (time != null) {
        	params.put("time",time);
        }
        
        if(account != null){
        	params.put("account",account);
        }
        if(type != null){
            params.put("type",type);
        }
        
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,null);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V4_LOGIN_URL + "/service/v2/login" + "?" + params.toString());
        
        client.get(ZTConsts.Config.CONFIG_V4_LOGIN_URL + "/service/v2/login",params, handler);
        
	}	
	
	/**
	 * Builds the v3 account login used by convertGiantNetworkAccountLogin. The session token is
	 * sent both as session_id and inside vendor_params, a JSON object sent as one text parameter.
	 * Example: token t1 gives vendor_params {"adapter":"quadania2","token":"t1"}.
	 */
	public static void requestConvert(final Activity activity,final WebView webview, String account, final String sessionid, final String channel,AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        JSONObject vendor_params = new JSONObject();
        try {
        	vendor_params.put("adapter", "quadania2");
            vendor_params.put("token", sessionid);
        } catch (JSONException e) {        	
            e.printStackTrace();
        }
        params.put("vendor_params", vendor_params.toString() );
                              
        params.put("session_id", sessionid);        
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
               
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("channel", channel);
        params.put("os_type", "android");
        
        ZTPromoterUtils.getInstance().init();
        String promoterId = ZTPromoterUtils.getPromoterId();
        
        if(promoterId != null && !"".equals(promoterId)){
       	    params.put("promoter_id", promoterId);
        }
       
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if(ad_id != null){
        	params.put("ad_id", ad_id);
        }
        
        
        // webview is handed to the client; the caller in this class passes null.
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login" + "?" + params.toString());
        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login",params, handler);
        
	}	
	
	/**
	 * First step of mobile password login against v3 /api/account/login. The password is passed
	 * through getMD5Str, and only that result is sent.
	 */
	public static void requestGiantMobileLogin(final Activity activity,final WebView webview, String account, String password,ZTAsyncHttpResponseHandler handler) {
        String md5_passwd = ZTGiantCommonUtils.getMD5Str(password);
        
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", md5_passwd);         
        
        
        params.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("os_type", "android");
        
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if(ad_id != null){
        	params.put("ad_id", ad_id);
        }
        
        
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login");
        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login",params, handler);
        
	}	
	
	
	/**
	 * Resets a password by SMS captcha on v3 change-password2. account is sent as the mobile
	 * parameter, and the new password goes through getMD5Str first.
	 */
	public static void requestChangePwdBySMS(final Activity activity,final WebView webview, final String account, final String code,final String passwd,ZTAsyncHttpResponseHandler handler) {
		String md5_passwd = ZTGiantCommonUtils.getMD5Str(passwd);
                
        RequestParams params = new RequestParams();
        params.put("mobile", account);
        params.put("password", md5_passwd);
        params.put("captcha", code);
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("os_type", "android");        
        
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password2");
        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password2",params, handler);
        
	}
	
	/**
	 * Both old and new passwords go through getMD5Str before the v3 change-password GET, unlike
	 * the v5 PATCH in zt_changePwd_js.
	 */
	public static void requestChangePassword(final Activity activity,final WebView webview, String account, String oldPwd, String newPwd,ZTAsyncHttpResponseHandler handler) {
        String md5_passwd = ZTGiantCommonUtils.getMD5Str(oldPwd);
        String md5_newpwd = ZTGiantCommonUtils.getMD5Str(newPwd);
        
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("old_password", md5_passwd);
        params.put("new_password", md5_newpwd);
        params.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("os_type", "android");        
        
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password");
        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password",params, handler);
        
	}
	
	/**
	 * Sends the number, the captcha and the auth code saved under mztauth_code to v3 bind-mobile,
	 * along with channel and device fields.
	 */
	public static void requestBindPhone(final Activity activity,final WebView webview, String mobileNum, final String captcha,ZTAsyncHttpResponseHandler handler) {
		
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNum);
        String auth_code = ZTSharedPrefs.getString(activity, "mztauth_code");
        params.put("auth_code", auth_code);     
        params.put("captcha", captcha);     
        
        params.put("channel", IZTLibBase.getUserInfo().get("config.channel_id"));
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("os_type", "android");   

        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);
        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/bind-mobile" + "?" + params.toString());
        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/bind-mobile",params, handler);
        
	}

	/**
	 * Only mobile and OS type are sent; the reset SMS request carries no auth code.
	 */
	public static void requestFindPasswordSMS(final Activity activity,final WebView webview, String mobileNum,ZTAsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNum);
        params.put("os_type", "android");
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password2-send" + "?" + params.toString());        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/change-password2-send",params, handler);
        
	}	
	
	
	/**
	 * The bind SMS request carries the saved mztauth_code alongside the number.
	 */
	public static void requestBindCode(final Activity activity,final WebView webview, String mobileNum,ZTAsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();    
        String auth_code = ZTSharedPrefs.getString(activity, "mztauth_code");
        params.put("auth_code", auth_code);
        
        params.put("mobile", mobileNum);
        
        ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity,webview);        
        ZTGiantCommonUtils.ZTLog.d(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/bind-mobile-send" + "?" + params.toString());        
        client.get(ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/bind-mobile-send",params, handler);
        
	}	

	/**
	 * Replaces the listener used for every mICallBack notification. Callbacks passed as method
	 * arguments are separate and not affected.
	 */
	public void setmICallBack(INetCallBack iCallBack) {
		this.mICallBack = iCallBack;
	}
}
