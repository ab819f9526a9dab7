/*
 * Provides the abstract base of a game SDK adapter. A subclass named by the
 * ztsdk_config.properties asset is built by reflection in newInstance and kept as a process-wide
 * singleton, alongside a shared ZTUserInfo and the current ZTPayInfo, all held in static fields.
 * The game calls newInstance first, then initQuadaNia, which picks the QuadaNiaListener that login
 * and pay depend on, then the login, role and pay methods, which record values into the shared
 * user info. Pay requests are guarded by a single paying flag and go out over async HTTP. Results
 * return as ZTMessage objects through sendMessage and a main-thread Handler, which adds device or
 * order data before calling the game's IZTListener.
 */
package com.quadania.mobileappsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.quadania.mobileappsdk.http.RequestParams;
import com.quadania.mobileappsdk.sdk.FileLog;
import com.quadania.mobileappsdk.sdk.QuadaNiaFactory;
import com.quadania.mobileappsdk.sdk.QuadaNiaListener;
import com.quadania.mobileappsdk.sdk.ZTPayIntf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete adapters supply getPlatform and postPayQuadaNia and override the default hooks below,
 * most of which only log, return false or do nothing.
 */
public abstract class IZTLibBase {
    /**
     * Result callback carrying a Bundle; getZoneIdforServices puts a "zoneid" key in it, and
     * setmICallBack stores one in mICallBack.
     */
    public interface ZTNetCallBack {
        public void callBack(Bundle bundle);
    }

    /**
     * Numeric code kept apart from the dotted string returned by getFrameworkVersion.
     */
    public long getFrameworkCode() {
        return FRAMEWORK_VERSION_CODE;
    }

    private final static long FRAMEWORK_VERSION_CODE = 521;
    /**
     * Besides being logged at init, this string is passed to measureNetworkRate in
     * loginOkQuadaNia.
     */
    private final static String FRAMEWORK_VERSION = "5.2.2";
    /**
     * Default channel SDK version, logged at init; subclasses can override getChannelSDKVersion to
     * report their own.
     */
    private final static String CHANNEL_SDKVERSION = "0.0.0";

    public String getFrameworkVersion() {
        return FRAMEWORK_VERSION;
    }

    public String getChannelSDKVersion() {
        return CHANNEL_SDKVERSION;
    }

    /**
     * Channel id of the concrete adapter; it is stored as text under the "channel_id" pref, sent
     * as channel or channel_id in requests, and passed to the channel listener and helper calls.
     */
    public abstract int getPlatform();

    /**
     * Clearing "accid" makes isLogined false, which blocks payQuadaNia(ZTPayInfo) and
     * createOrderQuadaNia until a new login sets it again; the logout notice reaches the game
     * later through the main-thread handler.
     */
    public void logoutQuadania() {
        ZTLog.i("logoutQuadania", "注销接口被调用 。。。");
        getUserInfo().set("accid", null);
        ZTSharedPrefs.putPair(mActivity, "covert_accid", "");
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
    }

    /**
     * Set through setmICallBack; nothing in this class reads it.
     */
    public ZTNetCallBack mICallBack;

    /**
     * Returns null here; convertPayOrder copies it into the pay info and createOrderQuadaNia sends
     * it as the "adapter" parameter, so subclasses override it to name themselves.
     */
    public String getAdapter() {
        return null;
    }

    /**
     * Must run after newInstance, since it reads mActivity and writes into the shared user info.
     * The suppression covers SimpleDateFormat's locale warning for the fixed pattern used below.
     */
    @SuppressLint("SimpleDateFormat")
    public void initQuadaNia(String gameid, String dataResourcesPath,
            boolean isLandScape, IZTListener listener) {
        // A failure to create the file log is swallowed, so init goes on without it.
        try {
            FileLog.apkname = gameid;
            FileLog.getInstance().create();
        } catch (Exception e) {

        }
        applicationContext = mActivity.getApplicationContext();
        ZTLog.i(
                "initQuadaNia",
                "开始执行初始化 " + FileLog.apkname);
        ZTLog.i(
                "initQuadaNia",
                "版本号：" + getFrameworkVersion() + " 渠道SDK版本："
                        + getChannelSDKVersion());
        mAppName = dataResourcesPath;
        mIsLandScape = isLandScape;
        mListener = listener;
        // This game_id is what the pay requests, isHasJoinQQGroup and isHasWaiGua read later.
        getUserInfo().set("game_id", gameid);
        // to init domain at init stage
        DomainUtil.getInstance().switchLogindomain(); // 初始化时，把域名等网络工具方法初始化
        ZTSharedPrefs.putPair(mActivity, "game_id", gameid);
        ZTSharedPrefs.putPair(mActivity, "channel_id",
                String.valueOf(getPlatform()));
        ZTDeviceUtil.initDeviceInfo(mActivity);
        ZTLog.i("initQuadaNia", "开始解析版本号...");
        // Game ids "5008" and "5010" get listener version 3 and every other id gets version 4; for
        // example "6001" gives 4. If the first lookup throws, the catch asks for version 4 again.
        try {
            if ("5008".equals(gameid) || "5010".equals(gameid)) {
                mGameListener = QuadaNiaFactory.getInstance(3);
                ZTLog.i("initQuadaNia", "接入的版本是: 3");
            } else {
                mGameListener = QuadaNiaFactory.getInstance(4);
                ZTLog.i("initQuadaNia", "接入的版本是: 4");
            }
        } catch (Exception e) {
            mGameListener = QuadaNiaFactory.getInstance(4);
            ZTLog.e("initQuadaNia", "<----- 没有配置版本属性config.sdk.v，默认版本为4 ----->");
        }

        // Compared against the stored LatestVersion to tell a first run or an upgrade from a plain
        // restart.
        String versionName = ZTDeviceInfo.getInstance().getAppVersionName();
        String latestVersion = ZTSharedPrefs.getString(mActivity,
                "LatestVersion");
        if (latestVersion != null && !latestVersion.equals("")) {
            ZTLog.d("initQuadaNia", "game latest version: " + latestVersion);
        }

        // The activation GET below is fire-and-forget, with no check of its response; storing
        // LatestVersion afterwards makes later runs take the else branch.
        if (latestVersion != null && latestVersion.equals("")) { // 游戏首次运行
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            RequestParams params = new RequestParams();
            params.put("channel", String.valueOf(getPlatform()));
            params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
            params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
            params.put("game_id", gameid);
            AsyncHttpClient client = new AsyncHttpClient();
            ZTLog.d("initQuadaNia", ZTConsts.Config.CONFIG_SDK_VALROVO
                    + "/active?" + params.toString());
            client.get(ZTConsts.Config.CONFIG_SDK_VALROVO + "/active", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                        }
                    });
            // "firstrun" lives only in this run's user info and is not written to prefs.
            getUserInfo().set("firstrun", "1");
            ZTSharedPrefs.putPair(mActivity, "firstInstallTime",
                    formatter.format(curDate));
            ZTSharedPrefs.putPair(mActivity, "LatestVersion", versionName);
        } else {
            // On later runs the stored version is rewritten only when the app version changed; for
            // example, stored "1.0" and current "1.1" saves "1.1".
            if (!ZTSharedPrefs.getString(mActivity, "LatestVersion").equals(
                    versionName)) {
                ZTSharedPrefs.putPair(mActivity, "LatestVersion", versionName);
            }
        }
    }

    /**
     * Only logs here; subclasses that hold channel resources override it.
     */
    public void destroyQuadaNia() {
        ZTLog.i("destroyQuadaNia", "开始调用登陆方法  ");
    }

    /**
     * Records the chosen zone and the login time in milliseconds as decimal text; the base class
     * does no actual login, so subclasses extend this.
     */
    public void loginQuadaNia(String zoneid, String zoneName, boolean isSwitch) {
        getUserInfo().set("zoneId", zoneid);
        getUserInfo().set("zoneName", zoneName);
        ZTSharedPrefs.putPair(mActivity, "last_login_time",
                String.valueOf(System.currentTimeMillis()));
        ZTLog.i("loginQuadaNia", "开始调用登陆方法  ,线程id: "
                + Thread.currentThread().getId());

    }

    /**
     * The update is posted to the UI thread. A read of "zoneId" made on another thread right after
     * this call may still see the old value.
     */
    public void setZoneId(final String zoneid) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getUserInfo().set("zoneId", zoneid);
                ZTLog.i("setZoneId", "设置区id");
            }
        });
    }

    /**
     * Empty hook for subclasses.
     */
    public void setUidAndRoleId(String uid, String charid) {
    }

    /**
     * Overwrites the character and zone fields. It reads mGameListener, so initQuadaNia must have
     * run, and it measures the network rate only for listener version 4.
     */
    public void loginOkQuadaNia(String roleId, String roleName, String roleLevel,
            String zoneId, String serverName) {
        getUserInfo().set("charid", roleId);
        getUserInfo().set("charname", roleName);
        getUserInfo().set("charlevel", roleLevel);
        getUserInfo().set("zoneId", zoneId);
        getUserInfo().set("zoneName", serverName);
        ZTLog.i("loginOkQuadaNia", "开始调用 登陆成功方法 ");
        if (mGameListener.getCurrentVersion() == 4) {
            ZTBaseUtils.measureNetworkRate(mActivity, FRAMEWORK_VERSION);
        }
    }

    /**
     * Stores the same character and zone fields as loginOkQuadaNia, without any network step.
     */
    public void createRoleQuadaNia(String roleId, String roleName,
            String roleLevel, String zoneId, String serverName) {
        getUserInfo().set("charid", roleId);
        getUserInfo().set("charname", roleName);
        getUserInfo().set("charlevel", roleLevel);
        getUserInfo().set("zoneId", zoneId);
        getUserInfo().set("zoneName", serverName);
        ZTLog.i("createRoleQuadaNia", "调用创建角色 ");
    }

    /**
     * The int level is stored as decimal text; for example, 12 becomes "12".
     */
    public void roleLevelUpQuadaNia(String roleId, String roleName,
            String zoneId, String zoneName, int level) {
        getUserInfo().set("charname", roleName);
        getUserInfo().set("charid", roleId);
        getUserInfo().set("charname", roleName);
        getUserInfo().set("charlevel", String.valueOf(level));
        getUserInfo().set("zoneId", zoneId);
        getUserInfo().set("zoneName", zoneName);
        ZTLog.i("roleLevelUpQuadaNia", "调用角色升级 ");
    }

    /**
     * Depends only on "accid", which a subclass login sets and logoutQuadania clears.
     */
    public boolean isLogined() { // 判断是否已登录
        return getUserInfo().get("accid") != null;
    }

    public boolean isLandscape() {
        return mIsLandScape;
    }

    public void queryTencentGamePoint() {
    }

    /**
     * Empty hook; createOrderQuadaNia calls it on the main thread once the server returns an order
     * id.
     */
    public void noticeQuadaNiaService() {
    }

    public void realNameRegisterQuadaNia() {

    }

    public void antiAddictionQueryQuadaNia() {

    }

    /**
     * Only logs; subclasses that support account switching override this and
     * isHasSwitchAccountQuadaNia.
     */
    public void switchAccountQuadaNia() {
        ZTLog.i("switchAccountQuadaNia", "开始切换账号  ");
    }

    public boolean isHasSwitchAccountQuadaNia() {
        return false;
    }

    /**
     * Builds a fresh pay info with only channel, OS and device fields set; amount, product and
     * order fields are left unset here.
     */
    public ZTPayInfo convertPayOrder() {
        ZTPayInfo payInfo = new ZTPayInfo();
        payInfo.setChannel_id(String.valueOf(getPlatform()));
        payInfo.setOs_type("android");
        payInfo.setDevice_type(ZTDeviceInfo.getInstance().getDeviceModel());
        payInfo.setDevice_udid(ZTDeviceInfo.getInstance().getDeviceId());
        payInfo.setOs_version(ZTDeviceInfo.getInstance().getOsVersion());
        payInfo.setAdapter(getAdapter());
        return payInfo;
    }

    /**
     * For orders made outside this class: it takes the caller's order id with no network call and
     * no paying-flag check, and makes payInfo the current pay info.
     */
    public void payOrderQuadaNia(ZTPayInfo payInfo) {
        ZTLog.i("payOrderQuadaNia", "调用创建订单     ");
        mInstancePayInfo = payInfo;
        try {
            if (payInfo.getJsonExtra() != null) {
                mInstancePayInfo.setJsonExtra(payInfo.getJsonExtra());
                ZTLog.e("payOrderQuadaNia",
                        "订单参数： " + payInfo.getJsonExtra() + "order_id"
                                + payInfo.getOrderId());
            }
            final String order_id = payInfo.getOrderId();
            // A null or empty order id shows an alert and reports a QUADANIA_PAY failure with
            // errcode -1; postPayQuadaNia is not called.
            if (order_id == null || order_id.length() == 0) {
                ZTLog.i("payOrderQuadaNia", "创建订单失败：");
                ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "创建订单失败");
                ZTMessage msg = new ZTMessage();
                msg.errcode = -1;
                sendMessage(ZTConsts.QUADANIA_PAY, msg);
            } else {
                mInstancePayInfo.setOrderId(order_id);
                // Posting defers the notice and postPayQuadaNia until after this method returns, and
                // runs them on the main thread.
                libBaseHandler.post(new Runnable() {
                    public void run() {
                        ZTMessage msg = new ZTMessage();
                        msg.errcode = 0;
                        msg.put("order_id", order_id);
                        sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
                        postPayQuadaNia();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, including a null payInfo, is reported the same way as a missing order
            // id: an alert plus QUADANIA_PAY with errcode -1.
            ZTLog.i("payOrderQuadaNia", "创建订单异常：" + e.getMessage());
            e.printStackTrace();
            ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "Json解析失败");
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            sendMessage(ZTConsts.QUADANIA_PAY, msg);
        }
        ZTLog.i("payOrderQuadaNia", "创建订单结束 。。。");
    }

    /**
     * Does not check login. It returns false at once if a payment is already in progress, and
     * otherwise returns true before the server answers, so the real outcome arrives later as
     * messages.
     */
    public boolean payQuadaNia(ZTPayInfo payInfo, String uid, String zoneid,
            String servername, String account, String character) {
        ZTLog.i("payQuadaNia", "开始调用支付方法 ,线程id: "
                + Thread.currentThread().getId());
        boolean ret = false;
        // isPaying also sets the flag, which stays set until a response callback below calls
        // clearPaying.
        if (!isPaying()) {
            ret = true;
        } else
            return ret;
        mInstancePayInfo = payInfo;
        RequestParams params = new RequestParams();
        params.put("adapter", mInstancePayInfo.getAdapter());
        params.put("game_id", mInstanceUserInfo.get("game_id"));
        params.put("channel_id", mInstancePayInfo.getChannel_id());
        params.put("zone_id", zoneid);
        params.put("openid", uid);
        // The amount is divided by 100 into a float; for example, 600 becomes "6.0".
        params.put("amount", String.valueOf(mInstancePayInfo.getAmount() / 100f));
        params.put("os_type", "android");
        params.put("account", account);
        params.put("product_id", mInstancePayInfo.getProductId());
        params.put("product_name", mInstancePayInfo.getProductName());
        params.put("server_name", servername);
        params.put("character", character);
        if (payInfo.getToken() != null) {
            params.put("vendor_access_token", payInfo.getToken());
        }
        params.put("uid", getUserInfo().get("accid"));
        params.put("extra", mInstancePayInfo.getExtra());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        Method preOrderMethod = null;
        // Looks up a public PreOrder(RequestParams) on the singleton's runtime class so an adapter
        // can edit the parameters before sending. If there is no such method it is skipped; invoke
        // errors are printed and the request still goes out.
        try {
            preOrderMethod = getInstance().getClass().getMethod("PreOrder",
                    RequestParams.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (preOrderMethod != null) {
            try {
                preOrderMethod.invoke(getInstance(), params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The pay URL comes from the channel listener chosen in initQuadaNia.
        String domainurl = mGameListener.getPayUrl();
        ZTLog.i("payQuadaNia", "支付 参数： " + domainurl + "?" + params.toString());
        client.get(domainurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                ZTLog.d("payQuadaNia", "网络返回数据： " + response);
                // The flag is cleared before parsing, so even an unreadable response lets the next
                // payment start.
                clearPaying();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "code" keeps -1 and is treated as a failure.
                    int result_code = -1;
                    if (jsonObject.has("code")) {
                        result_code = jsonObject.getInt("code");
                    }
                    if (result_code == 0) {
                        // The server's extra JSON replaces the jsonExtra of the current pay info.
                        if (jsonObject.has("extra")) {
                            mInstancePayInfo.setJsonExtra(jsonObject
                                    .getJSONObject("extra"));
                        }
                        // getString throws JSONException when order_id is absent, which lands in
                        // the parse-error branch below.
                        final String order_id = jsonObject.getString("order_id");
                        if (order_id == null || order_id.length() == 0) {
                            ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "创建订单失败");
                            failure();
                        } else {
                            mInstancePayInfo.setOrderId(order_id);
                            // The order notice (19) and postPayQuadaNia run on the main thread,
                            // after this callback returns.
                            libBaseHandler.post(new Runnable() {
                                public void run() {
                                    ZTMessage msg = new ZTMessage();
                                    msg.errcode = 0;
                                    msg.put("order_id", order_id);
                                    IZTLibBase.this.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
                                    postPayQuadaNia();
                                }
                            });
                        }
                    } else {
                        failure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "Json解析失败");
                    failure();
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // A transport failure clears the flag and reports the same QUADANIA_PAY errcode -1
                // as a server error.
                clearPaying();
                failure();

            }

            // Shared failure path: QUADANIA_PAY with errcode -1 and no data.
            private void failure() {
                ZTMessage msg = new ZTMessage();
                msg.errcode = -1;
                IZTLibBase.this.sendMessage(ZTConsts.QUADANIA_PAY, msg);
            }

        });
        return ret;
    }

    /**
     * Requires a login and a free paying flag, then hands the whole payment to the channel
     * listener. The paying flag set here stays set until clearPaying is called.
     */
    public boolean payQuadaNia(ZTPayInfo payInfo) {
        ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "开始调用支付方法");
        if (!isLogined())
            return false;
        boolean ret = false;
        if (!isPaying()) {
            ret = true;
        } else
            return ret;

        mInstancePayInfo = payInfo;

        // The channel listener drives this payment itself. postPayQuadaNia runs only when payEnd
        // reports code 0.
        mGameListener.payQuadaNia(mActivity, getPlatform(), payInfo,
                getUserInfo(), this, new ZTPayIntf() {
                    // Nothing is done when the channel starts paying.
                    public void payStart() {
                    }

                    public void payEnd(int code) {
                        if (code == 0)
                            postPayQuadaNia();
                    }
                });
        return ret;
    }

    /**
     * Subclass step run on the main thread once an order id is known (payOrderQuadaNia,
     * payQuadaNia) or when the channel listener reports code 0.
     */
    protected abstract void postPayQuadaNia();

    /**
     * Like the six-argument payQuadaNia, but it requires a login and takes every field from the
     * shared user info and prefs instead of arguments. Returns true only when it starts a request.
     */
    public boolean createOrderQuadaNia(ZTPayInfo payInfo) {
        Log.d("giant", "pay quadania");
        boolean ret = false;
        if (!isLogined())
            return ret;
        if (!isPaying()) {
            ret = true;
        } else
            return ret;
        mInstancePayInfo = payInfo;
        RequestParams params = new RequestParams();
        params.put("adapter", getAdapter());
        params.put("game_id", mInstanceUserInfo.get("game_id"));
        params.put("channel_id", String.valueOf(getPlatform()));
        params.put("zone_id", mInstanceUserInfo.get("zoneId"));
        params.put("openid", mInstanceUserInfo.get("accid"));
        params.put("amount", String.valueOf(mInstancePayInfo.getAmount() / 100f));
        params.put("os_type", "android");
        // add promoter_id.
        ZTPromoterUtils.getInstance();
        ZTPromoterUtils.init();
        String promoterId = ZTPromoterUtils.getPromoterId();
        // The promoter id is sent only when it is non-null and non-empty; for example, "" is left
        // out.
        if (promoterId != null && !"".equals(promoterId)) {
            params.put("promoter_id", promoterId);
        }
        // add ad_id.
        String adId = getUserInfo().get("config.ad_id");
        if (adId != null) {
            params.put("ad_id", adId);
        }

        // The account is "networkaccount" when the last login type is "network"; otherwise the
        // "account" pref is sent only when non-empty.
        if (ZTSharedPrefs.getString(mActivity, "lastlogintype").equals(
                "network")) {
            params.put("account",
                    ZTSharedPrefs.getString(mActivity, "networkaccount"));
        } else {
            String account = ZTSharedPrefs.getString(mActivity, "account");
            if (!account.equals(""))
                params.put("account", account);
        }
        // payInfo is the same object just stored as the current pay info, so this matches reading
        // it from mInstancePayInfo.
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", mInstancePayInfo.getProductName());
        params.put("server_name", mInstanceUserInfo.get("zoneName"));
        params.put("character", mInstanceUserInfo.get("charname"));
        if (payInfo.getToken() != null) {
            params.put("vendor_access_token", payInfo.getToken());
        }
        params.put("uid", getUserInfo().get("accid"));
        params.put("extra", mInstancePayInfo.getExtra());
        params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
        params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
        params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
        // 预支付
        Method preOrderMethod = null;
        try {
            preOrderMethod = getInstance().getClass().getMethod("PreOrder",
                    RequestParams.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (preOrderMethod != null) {
            try {
                preOrderMethod.invoke(getInstance(), params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        String domainurl = mGameListener.getPayUrl();
        ZTLog.d("createOrderQuadaNia", domainurl + "?" + params.toString());
        client.get(domainurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                ZTLog.d("createOrderQuadaNia", response);
                // Unlike payQuadaNia, this path reports no failure message. On a bad code, a missing
                // order id or bad JSON it only logs and clears the flag.
                clearPaying();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "code" keeps -1, so the response is only logged and the flag has
                    // already been cleared.
                    int result_code = -1;
                    if (jsonObject.has("code")) {
                        result_code = jsonObject.getInt("code");
                    }
                    if (result_code == 0) {
                        if (jsonObject.has("extra")) {
                            mInstancePayInfo.setJsonExtra(jsonObject
                                    .getJSONObject("extra"));
                        }
                        final String order_id = jsonObject.getString("order_id");
                        if (order_id == null || order_id.length() == 0) {
                            Log.d("giant", "createOrderQuadaNia 创建订单失败");
                        } else {
                            mInstancePayInfo.setOrderId(order_id);
                            // On success the order id is announced as what 19, and then
                            // noticeQuadaNiaService runs instead of postPayQuadaNia.
                            libBaseHandler.post(new Runnable() {
                                public void run() {
                                    ZTMessage msg = new ZTMessage();
                                    msg.errcode = 0;
                                    msg.put("order_id", order_id);
                                    IZTLibBase.this.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
                                    noticeQuadaNiaService();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("giant", "createOrderQuadaNia Json解析失败");

                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // A transport failure only frees the flag; the game gets no message from this
                // path.
                clearPaying();

            }
        });
        return ret;
    }

    public void closeProgressBar() {
        // Dismissing a dialog of a finishing activity can throw, so it is skipped unless the
        // activity is alive and the dialog is showing.
        if (mActivity != null && !mActivity.isFinishing() && mProgress != null
                && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void toolBarQuadaNia() {
        Log.d("giant", "show toolbar quadania");
    }

    public void hideToolBar() {
        Log.d("giant", "hide toolbar quadania");
    }

    public void onConfigurationChangedQuadaNia(Configuration newConfig) {
        Log.d("giant", "onConfigurationChanged quadania");
    }

    /**
     * This default and the next two report that the channel has no quit dialog, game dialog or
     * user center; subclasses override them when they do.
     */
    public boolean isHasQuitDialog() {
        return false;
    }

    public boolean isDisplayGameDialog() {
        return false;
    }

    public boolean isHasCenterQuadaNia() {
        return false;
    }

    public void enterCenterQuadaNia() {
        ZTLog.i("enterCenterQuadaNia", "开始调用用户中心方法");
    }

    public void openBBSZTGame(String game_id, String channelid) {
        // Passes the current login state along so the helper can treat logged-in and guest users
        // differently.
        ZTBaseUtils.openBBSZTGame(mActivity, game_id, channelid, isLogined());
    }

    public void isHasJoinQQGroup() {
        // Hands the stored game id and platform id to the helper; no result comes back through
        // this method.
        String gameid = getUserInfo().get("game_id");
        int channelid = getPlatform();
        ZTBaseUtils.isHasJoinQQGroup(gameid, channelid);
    }

    public void joinQQGroup() {
        ZTBaseUtils.joinQQGroup(mActivity);
    }

    public void reclaimMemory() {
        // Higher importance numbers mean less important processes, so every process ranked below a
        // service, such as cached ones, has each of its packages passed to
        // killBackgroundProcesses. That call needs the KILL_BACKGROUND_PROCESSES permission.
        ActivityManager am = (ActivityManager) mActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processItem : processInfoList) {
            // 结束重要性低于服务进程的后台进程
            if (processItem.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                String[] packageList = processItem.pkgList;
                for (String item : packageList) {
                    am.killBackgroundProcesses(item);
                }
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void payNotify(String url, String key, String sign) {
    }

    /**
     * This and the following lifecycle methods only log; subclasses override the ones their
     * channel SDK needs forwarded.
     */
    public void onPauseQuadaNia() {
        ZTLog.i("onPause", "生命周期方法 onPause 被调用");
    }

    public void onStopQuadaNia() {
        ZTLog.i("onStop", "生命周期方法 onStop 被调用");
    }

    public void onStartQuadaNia() {
        ZTLog.i("onStart", "生命周期方法 onStart 被调用");
    }

    public void onRestartQuadaNia() {
        ZTLog.i("onRestart", "生命周期方法 onRestart 被调用");
    }

    public void onResumeQuadaNia() {
        ZTLog.i("onResume", "生命周期方法 onResume 被调用");
    }

    public void onSaveInstanceStateQuadaNia(Bundle outState) {
        ZTLog.i("onSaveInstanceStateQuadaNia",
                "生命周期方法 onSaveInstanceStateQuadaNia 被调用");
    }

    /**
     * A separate hook from onSaveInstanceStateQuadaNia above; both only log here.
     */
    public void onSaveInstanceState(Bundle outState) {
        ZTLog.i("onSaveInstanceState", "生命周期方法 onSaveInstanceState 被调用");
    }

    /**
     * Calls a public method on the singleton that takes one JSONObject. Any exception, whether the
     * method is missing or throws inside, is printed and swallowed, so the caller gets no signal
     * of failure.
     */
    public void callMethodByName(String methodName, JSONObject param_json) {
        try {
            Method method = getInstance().getClass().getMethod(methodName,
                    JSONObject.class);
            method.invoke(getInstance(), param_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTencentLoginType(int loginType) {
        // Kept in a protected field for subclasses to read.
        mTencentLoginType = loginType;
    }

    public void onActivityResultQuadaNia(int requestCode, int resultCode,
            Intent data) {
        ZTLog.i("onActivityResult", " 方法 onActivityResult 被调用");
    }

    public void bindMobileQuadaNia() {
        Log.d("giant", "bind mobile quadania");
    }

    public void onNewIntentQuadaNia(Intent intent) {
        ZTLog.i("onNewIntent", " 方法 onNewIntent 被调用");
    }

    public void quitQuadaNia() {
        ZTLog.i("quit", " 方法 quit 被调用");
        // The quit notice, like every other, is delivered asynchronously through the main-thread
        // handler.
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        sendMessage(ZTConsts.QUADANIA_QUIT, msg);
    }

    /**
     * Only enableDebugMode changes it, and only to true; getDebugMode and isDebugMode both read
     * it.
     */
    private boolean mDebugMode = false;
    /**
     * Assigned in initQuadaNia.
     */
    private Context applicationContext;

    public final void enableDebugMode() {
        mDebugMode = true;
    }

    public final boolean getDebugMode() {
        return mDebugMode;
    }

    /**
     * Static singleton state shared across the process: created by newInstance, cleared by
     * delInstance.
     */
    private static IZTLibBase mInstanceLib = null;
    private static ZTUserInfo mInstanceUserInfo = null;
    /**
     * The payment in progress, replaced by each pay call; the handler reads its order id when a
     * successful QUADANIA_PAY message goes out.
     */
    private static ZTPayInfo mInstancePayInfo = null;
    protected int mTencentLoginType;
    /**
     * Public so subclasses can show it; closeProgressBar dismisses it.
     */
    public ProgressDialog mProgress;

    /**
     * Synchronized so concurrent callers cannot build two singletons. Each call replaces the user
     * info with a fresh one loaded from the asset, so earlier values such as accid are dropped.
     */
    public synchronized static boolean newInstance(Activity activity) {
        newUserInfoInstance();
        try {
            Properties pro = new Properties();

            // If the asset is missing, the IOException is printed and the user info stays empty,
            // so with no existing instance the method returns false.
            InputStream inputStream = activity.getAssets().open(
                    "ztsdk_config.properties");
            try {
                pro.load(inputStream);
            } finally {
                inputStream.close();
            }
            mInstanceUserInfo.putAll(pro);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter is built only once. Its no-argument constructor is made accessible so it may
        // be private, and an object that is not an IZTLibBase is ignored, leaving the singleton
        // null.
        if (mInstanceLib == null && mInstanceUserInfo.get("config.sdk.class") != null) {
            Constructor<?> c;
            try {
                c = Class.forName(
                        mInstanceUserInfo.get("config.sdk.class"))
                        .getDeclaredConstructor();
                c.setAccessible(true);
                Object o = c.newInstance();
                if (o instanceof IZTLibBase) {
                    mInstanceLib = (IZTLibBase) o;
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        // Both activity fields are rebound on every call, even when the singleton already existed.
        if (mInstanceLib != null) {
            mInstanceLib.mActivity = activity;
            mInstanceLib.mGameActivity = activity;
        }
        return (mInstanceLib != null);
    }

    /**
     * Reaches the ZTUserInfo constructor by reflection and makes it accessible, so this works even
     * when that constructor is not public; errors are printed and the field keeps its old value.
     */
    private static void newUserInfoInstance() {
        Constructor<?> c;
        try {
            c = ZTUserInfo.class.getDeclaredConstructor();
            c.setAccessible(true);
            Object o = c.newInstance();
            if (o instanceof ZTUserInfo) {
                mInstanceUserInfo = (ZTUserInfo) o;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this call, getInstance, getUserInfo and getPayInfo return null until newInstance runs
     * again.
     */
    public synchronized static void delInstance() {
        mInstanceLib = null;
        mInstanceUserInfo = null;
        mInstancePayInfo = null;
    }

    public static IZTLibBase getInstance() {
        return mInstanceLib;
    }

    public static ZTUserInfo getUserInfo() {
        return mInstanceUserInfo;
    }

    public static ZTPayInfo getPayInfo() {
        return mInstancePayInfo;
    }

    /**
     * Rebinds the activity that most methods use, plus mLoginActivity; mGameActivity keeps the one
     * set by newInstance.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mLoginActivity = activity;
    }

    public final Context getContext() {
        return mActivity;
    }

    public final String getAppName() {
        return mAppName;
    }

    public void saveZoneId(String uid, String game_id, String zone_id) {
        // Posts openid, game id and zone id; the response is not examined.
        RequestParams params = new RequestParams();
        params.put("openid", uid);
        params.put("game_id", game_id);
        params.put("zone_id", zone_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(mActivity,
                "https://passport.gamesdk.example/game/area-log",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                    }
                });
    }

    /**
     * The callback always receives a "zoneid" key. It holds the server zone on code 0, and an
     * empty string on any other code, on any parse error or when the request fails.
     */
    public void getZoneIdforServices(String uid, String game_id,
            final ZTNetCallBack iCallBack) {
        RequestParams params = new RequestParams();
        params.put("openid", uid);
        params.put("game_id", game_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mActivity,
                "https://passport.gamesdk.example/game/area-log",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject json_data = new JSONObject(content);
                            int retcode = -1;
                            // A response without "code" keeps -1 and yields an empty zone id.
                            if (json_data.has("code")) {
                                retcode = json_data.getInt("code");
                            }
                            if (retcode == 0) {
                                if (iCallBack != null) {
                                    Bundle b = new Bundle();

                                    b.putString("zoneid",
                                            json_data.getString("zone_id"));
                                    iCallBack.callBack(b);
                                }
                            } else {
                                if (iCallBack != null) {
                                    Bundle b = new Bundle();
                                    b.putString("zoneid", "");
                                    iCallBack.callBack(b);
                                }

                            }

                        } catch (Exception e) {
                            if (iCallBack != null) {
                                Bundle b = new Bundle();
                                b.putString("zoneid", "");
                                iCallBack.callBack(b);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (iCallBack != null) {
                            Bundle b = new Bundle();
                            b.putString("zoneid", "");
                            iCallBack.callBack(b);
                        }
                    }
                });
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setmICallBack(ZTNetCallBack callBack) {
        mICallBack = callBack;
    }

    /**
     * Holds the dataResourcesPath passed to initQuadaNia.
     */
    protected String mAppName;
    protected boolean mIsLandScape;
    /**
     * The game's receiver for every message; while it is null, dispatched messages are dropped
     * after any posted Runnable runs.
     */
    protected IZTListener mListener = null;
    protected Activity mActivity;
    protected Activity mGameActivity;
    protected Activity mLoginActivity;
    /**
     * Chosen by initQuadaNia; login success and both pay paths read it, so it must be set first.
     */
    protected QuadaNiaListener mGameListener;

    public void isHasWaiGua(String roleId, int zoneid) {
        // Only the stored game id and the platform id are passed on.
        ZTBaseUtils.isHasWaiGua(mActivity, getUserInfo().get("game_id"), getPlatform());
    }

    /**
     * Guarded by this object's monitor through the synchronized isPaying and clearPaying.
     */
    private boolean paying = false;

    /**
     * Bound to the main looper, so posted Runnables and listener callbacks always run on the UI
     * thread whichever thread sent them.
     */
    private Handler libBaseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // super runs posted Runnables first; those messages carry no ZTMessage in obj, so they
            // never reach the listener.
            super.dispatchMessage(msg);
            if (mListener != null && msg.obj instanceof ZTMessage) {
                ZTMessage ztmsg = (ZTMessage) msg.obj;
                // Successful login notices get the URL-encoded device model, IMEI, IP and MAC
                // added before delivery.
                if (ztmsg.errcode == 0 && ZTConsts.QUADANIA_LOGIN == msg.what) {
                    try {
                        ztmsg.put("mobile_type", URLEncoder.encode(
                                ZTDeviceInfo.getInstance().getDeviceModel(),
                                "UTF-8"));
                        ztmsg.put("imei",
                                ZTDeviceInfo.getInstance().getDeviceId());
                        ztmsg.put("ip", ZTDeviceInfo.getInstance().getAppIp());
                        ztmsg.put("mac",
                                ZTDeviceInfo.getInstance().getAppMac());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (ztmsg.errcode == 0
                        && ZTConsts.QUADANIA_PAY == msg.what) {
                    try {
                        // Successful pay notices get the current order id; an exception here, such
                        // as a null pay info, is printed and the message is still delivered.
                        ztmsg.put("order_id", mInstancePayInfo.getOrderId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ZTLog.i(
                        "libBaseHandler",
                        "dispatchMessage, what:" + msg.what + ", errcode: "
                                + ztmsg.errcode);
                if (ztmsg.getJson_obj() != null) {
                    ZTLog.i("libBaseHandler", "message: "
                            + ztmsg.getJson_obj().toString());
                }
                mListener.onFinished(msg.what, ztmsg.errcode,
                        ztmsg.getJson_obj());
            }
        }
    };

    // 返回之前的支付状态，并将状态置为支付中
    private synchronized boolean isPaying() {
        // Test-and-set: the first call returns false and sets the flag, and a second call before
        // clearPaying returns true.
        boolean ret = this.paying;
        if (!this.paying)
            this.paying = true;
        return ret;
    }

    /**
     * Public so adapters can free the flag once their own payment flow finishes.
     */
    public synchronized void clearPaying() {
        this.paying = false;
    }

    public final void sendMessage(int what, ZTMessage message) {
        // Delivery is always queued, even from the main thread, so the listener runs after the
        // current code returns.
        Message msg = libBaseHandler.obtainMessage();
        msg.what = what;
        msg.obj = message;
        this.libBaseHandler.sendMessage(msg);
    }

    /**
     * Exposes the main-thread handler; messages sent through it directly reach the listener only
     * if their obj is a ZTMessage.
     */
    public Handler getBaseHandler() {
        return libBaseHandler;
    }
}
