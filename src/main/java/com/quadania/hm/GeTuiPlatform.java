/*
 * Bridges a Unity game to the GeTui push SDK. connect stores which Unity object and method receive
 * callbacks. startGeTuiSDK schedules SDK setup on the UI thread of Unity's current activity.
 * SendMessage packs an event code and three strings into one message for that target, so connect
 * should run before any SendMessage while both names are still empty.
 */
package com.quadania.hm;

import android.app.Activity;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.unity3d.player.UnityPlayer;

public class GeTuiPlatform
{
    static String sUnityGameObjectName = "";
    static String sUnityMethodName = "";

    public class GeTuiEvent
    {
        public static final int Error = 1;
        public static final int RecvClientID = 2;
        public static final int RecvDeviceToken = 3;
    }


    public static void connect(String unityGameObjectName, String unityMethodName)
    {
        sUnityGameObjectName = unityGameObjectName;
        sUnityMethodName = unityMethodName;
    }

    public static void  startGeTuiSDK()
    {
        GeTuiPlatform.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GeTuiPlatform.initGeTuiSDK();
            }
        });
    }

    private static void initGeTuiSDK()
    {
        Activity currentActivity = getCurrentActivity();
        // The application context is passed to the SDK rather than the activity itself.
        Context ctx = currentActivity.getApplicationContext();

        PushManager.getInstance().initialize(ctx, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(ctx, GeTuiIntentService.class);
    }

    public static void SendMessage(int evt, String cmd, String param1, String param2)
    {
        // For example, evt 2, cmd "cid" and null params give "2|cid||", because str maps null to
        // an empty string.
        String message = String.format("%d|%s|%s|%s", evt, str(cmd), str(param1), str(param2));
        UnityPlayer.UnitySendMessage(sUnityGameObjectName, sUnityMethodName, message);
    }

    private static String str(String s)
    {
        if (s == null || s.equals(""))
            return "";

        return s;
    }

    private static Activity getCurrentActivity()
    {
        return UnityPlayer.currentActivity;
    }
}
