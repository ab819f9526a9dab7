/*
 * Bridges Unity scripts to a native account and payment SDK reached through IZTLibBase. Unity
 * calls the static methods. connect records the Unity target, and the other methods then queue SDK
 * calls such as init, login and pay on the UI thread. The SDK reports back through onFinished on
 * the single shared instance. onFinished pulls a few fields out of the result JSON and forwards
 * them to Unity as one pipe-separated string. connect must run before initGame, because it sets
 * the target names, creates the shared listener and posts SDK instance creation ahead of later
 * calls.
 */
package com.quadania;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import org.json.JSONObject;

/**
 * Callback target for the SDK; the one instance held in sInstance receives every result.
 */
public class AndroidNativeGiantPlatform implements IZTListener {
    public static AndroidNativeGiantPlatform sInstance = null;
    /**
     * Unity object and method that receive every message; both are null until connect sets them.
     */
    private String mUnityGameObjectName;
    private String mUnityMethodName;

    @Override
    public void onFinished(int what, int errCode, JSONObject jsonObject) {
        // what selects the reply layout; values matched by no case send nothing to Unity.
        switch (what) {
            case ZTConsts.QUADANIA_LOGIN:
            case ZTConsts.QUADANIA_LOGOUT:
            // Login, logout and init share one reply: account and openid come from the nested
            // entity object and token from the top level. Any absent field stays empty, so a null
            // jsonObject still reports what and errCode.
            case ZTConsts.QUADANIA_INIT: {
                try {String user = "";
                    String openId = "";
                    String token = "";
                    if (jsonObject != null) {
                        if (jsonObject.has("token")) {
                            token = jsonObject.getString("token");
                        }

                        if (jsonObject.has("entity")) {
                            JSONObject entity = jsonObject.getJSONObject("entity");
                            if (entity.has("account")) {
                                user = entity.getString("account");
                            }
                            if(entity.has("openid"))
                            {
                                openId = entity.getString("openid");
                            }
                        }
                    }
                    SendMessage(what, errCode, user, openId, token);
                } catch (Exception e) {
                    SendMessage(-1, 0, "", "", "");
                }
            }
            break;
            case ZTConsts.QUADANIA_PAY: {
                try {
                    String orderId = "";
                    if (jsonObject != null && jsonObject.has("order_id")) {
                        orderId = jsonObject.getString("order_id");
                    }
                    // The order id travels in the token slot with user and openId empty. For
                    // example, what 5, errCode 0 and order A1 give 5|0|||A1.
                    SendMessage(what, errCode, "", "", orderId);
                } catch (Exception e) {
                    SendMessage(-1, 0, "", "", "");
                }
            }
            break;
            // Same reply shape as the pay case, with the order id in the token slot.
            case ZTConsts.QUADANIA_CREATE_ORDER: {
                try {
                    String orderId = "";
                    if (jsonObject != null && jsonObject.has("order_id")) {
                        orderId = jsonObject.getString("order_id");
                    }
                    SendMessage(what, errCode, "", "", orderId);
                } catch (Exception e) {
                    SendMessage(-1, 0, "", "", "");
                }
            }
            break;
        }
    }

    public void SendMessage(int what,int errCode, String user,String openId, String token) {
        /* format: what|errCode|user|openId|token */
        String formatdata = String.format("%d|%d|%s|%s|%s", what, errCode, str(user),str(openId), str(token));
        UnityPlayer.UnitySendMessage(mUnityGameObjectName,mUnityMethodName,formatdata);
    }

    private String str(String str) {
        return (str == null || str.equals("")) ? "" : str;
    }


    /**
     * Lazily creates the shared instance on first use; connect is the first caller in this class.
     */
    public static AndroidNativeGiantPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new AndroidNativeGiantPlatform();
        }
        return sInstance;
    }

    private static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void connect(String unityGameObjectName, String unityMethodName) {
        getInstance().mUnityGameObjectName = unityGameObjectName;
        getInstance().mUnityMethodName = unityMethodName;
        // The SDK instance is created on the UI thread. The later methods post their SDK calls
        // there too, so they queue behind it.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.newInstance(UnityPlayer.currentActivity);
            }
        });
    }

    public static void initGame(final String appId, final String appFlag,final boolean isLandscape) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes sInstance directly rather than getInstance(), so the listener is null
                // here unless connect or another getInstance call has already run.
                IZTLibBase.getInstance().initQuadaNia(appId, appFlag, isLandscape, AndroidNativeGiantPlatform.sInstance);
            }
        });

    }

    public static void loginGame(final String prevAccount, final String prevToken, final boolean isAutoLogin) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().loginQuadaNia(prevAccount, prevToken, isAutoLogin);
            }
        });
    }

    public static void logoutGame() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().enterCenterQuadaNia();
            }
        });

    }

    public static void switchAccount() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().switchAccountQuadaNia();
            }
        });

    }

    public static void enableDebugMode() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().enableDebugMode();
            }
        });

    }

    public static void setZoneID(final String zoneID) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().setZoneId(zoneID);
            }
        });
    }

    public static void pay(final String productID, final String productName, final int productCount, final String rmbxs, final String extra) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps Unity's arguments onto the SDK order: productCount becomes the amount and
                // rmbxs the money name.
                ZTPayInfo payInfo = new ZTPayInfo();
                payInfo.setAmount(productCount);
                payInfo.setMoneyName(rmbxs);
                payInfo.setExtra(extra);
                payInfo.setProductId(productID);
                payInfo.setProductName(productName);
                IZTLibBase.getInstance().payQuadaNia(payInfo);
            }
        });
    }

    public static Boolean isLogined()
    {
       // Unlike the methods above, this runs on the caller's thread and returns the SDK's answer
       // instead of sending a message.
       return IZTLibBase.getInstance().isLogined();
    }

    public static int getChannelID()
    {
        // Also synchronous; returns the SDK's getPlatform value as is.
        return IZTLibBase.getInstance().getPlatform();
    }

    public class WhatEnum {
        public static final int Get_ChannelID = 100000;

    }
}
