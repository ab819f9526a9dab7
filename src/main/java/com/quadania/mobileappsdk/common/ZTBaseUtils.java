/*
 * Static helpers that fetch a per-game remote config JSON and act on it. The config URL is built
 * from the host, "/config/", game id, a version name, channel id and "android.json". The helpers
 * use it to sample network speed tests, open a forum page in a browser, cache a QQ group key and
 * look for configured packages on the device. The QQ and package checks report back through
 * IZTLibBase.sendMessage with errcode 0 for success and -1 otherwise. joinQQGroup reads the static
 * qqGroupKey, which is set only after isHasJoinQQGroup succeeds. The installed-application list is
 * cached statically by the first isExistPack lookup.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.mobileappsdk.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTBaseUtils {

    private static String TAG = "giant";
    /**
     * This is computed once, when the class loads. Reassigning the non-final CONFIG_SDK_VALROVO
     * later does not change it, although the other methods here read that field on every call.
     */
    private static final String NETWORK_SPEED_COLLECT_BASE_URL = ZTConsts.Config.CONFIG_SDK_VALROVO + "/config/";
    private static final String NETWORK_SPEED_COLLECT_RATIO = "network_speed_collect_ratio";
    private static final String GAME_RUN_COUNT_WITH_RATIO = "network_speed_collect_count";

    public static void measureNetworkRate(final Activity activity, final String sdkVersionName) {
        AsyncHttpClient client = new AsyncHttpClient();

        String gameId = ZTSharedPrefs.getString(activity, ZTConsts.SharePreferenceParams.GAME_ID);
        String channelId = ZTSharedPrefs.getString(activity, ZTConsts.SharePreferenceParams.CHANNEL_ID);
        String osType = "android";

        // Example: game "101", version "2.1" and channel "5" give base + "101-2.1-5-android.json".
        // Here the version is the sdkVersionName argument, while the other methods use the app
        // version name.
        String finalUrl = NETWORK_SPEED_COLLECT_BASE_URL + gameId + "-" + sdkVersionName + "-" + channelId + "-" + osType + ".json";

        Log.v(TAG, "requestAddressList, finalUrl: " + finalUrl);

        // Unlike the other config lookups, which use get, this request is sent with post.
        client.post(finalUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // The section must hold "r" as the ratio string and "p" and "d" as arrays of
                    // ping and download URLs. A missing key throws a JSONException, which the
                    // catch below only logs.
                    JSONObject json = new JSONObject(content).getJSONObject("net_detect_config");
                    Log.v(TAG, "requestAddressList: " + json);

                    String newRatio = json.getString("r");
                    Log.v(TAG, "network new ratio: " + newRatio);

                    // 只有ratio不为"0"的时候才继续操作之后的流程
                    if (!newRatio.equals("0")) {
                        JSONArray pingUrlList = json.getJSONArray("p");
                        JSONArray downloadUrlList = json.getJSONArray("d");

                        if (pingUrlList == null && downloadUrlList == null)
                            return;

                        // The previously stored ratio is compared as a string, so "0.5" and ".5"
                        // count as different ratios.
                        String oldRatio = ZTSharedPrefs.getString(activity, NETWORK_SPEED_COLLECT_RATIO);

                        // First ratio initialization
                        if (oldRatio.equals("")) {
                            oldRatio = "1";
                        }

                        // Old ratio equals to the new ratio
                        if (newRatio.equals(oldRatio)) {
                            // The run count is read straight from the package-named private
                            // preferences, with a default of 0, and is written back through
                            // ZTSharedPrefs.
                            int runCount = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt(GAME_RUN_COUNT_WITH_RATIO, 0);
                            // The frequency is the inverse of the ratio, truncated. For example,
                            // "0.25" gives 4, so the test starts when the stored count reaches 4,
                            // 8 and so on; "0.3" gives 3, and "1" gives 1, which runs every time.
                            int frequency = (int) (1.0 / Float.valueOf(newRatio));
                            Log.d(TAG, "frequency: " + frequency + ", Receive the same ratio: " + newRatio + ", increate to runCount: " + (runCount + 1));
                            ZTSharedPrefs.putPair(activity, GAME_RUN_COUNT_WITH_RATIO, runCount + 1);

                            // The incremented count is saved before this check, so each run counts
                            // even when no test starts.
                            if ((runCount + 1) % frequency == 0) {
                                new NetworkRateMeasureThread(
                                        activity,
                                        getArrayFromJSONArray(pingUrlList),
                                        getArrayFromJSONArray(downloadUrlList)
                                ).start();
                            }
                        }
                        // Ratio change then save the new ratio value, and set run count to 1.
                        else {
                            // Besides the reset, the measurement starts at once without a
                            // frequency check, so the first run under a new ratio is always
                            // sampled.
                            ZTSharedPrefs.putPair(activity, NETWORK_SPEED_COLLECT_RATIO, newRatio);

                            ZTSharedPrefs.putPair(activity, GAME_RUN_COUNT_WITH_RATIO, 1);
                            Log.d(TAG, "Receive a new ratio: " + newRatio + ", reset the run count to 1.");

                            new NetworkRateMeasureThread(
                                    activity,
                                    getArrayFromJSONArray(pingUrlList),
                                    getArrayFromJSONArray(downloadUrlList)
                            ).start();
                        }
                    }
                } catch (JSONException e) {
                    Log.v(TAG, "read JSONObject exception.");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request only logs: no test runs and the stored ratio and count stay
                // unchanged.
                Log.v(TAG, "measureNetworkRate, Failed to get url lists." + content);
            }
        });
    }

    /**
     * Each element is cast to String. A JSONException at an index is printed and leaves that slot
     * null, so the array keeps the same length as the input.
     */
    private static String[] getArrayFromJSONArray(JSONArray jsonArray) {
        int size = jsonArray.length();
        String[] out = new String[size];

        for (int index = 0; index < size; index++) {
            try {
                out[index] = (String) jsonArray.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    // 打开论坛
    public static void openBBSZTGame(final Activity activity, final String gameid, final String channelid, final boolean isLogin) {
        Log.d(TAG, "openBBS quadania");
        AsyncHttpClient client = new AsyncHttpClient();

        // The forum config is keyed by the app version name from ZTDeviceInfo, not by an SDK
        // version argument.
        String sdkInfoUrl = ZTConsts.Config.CONFIG_SDK_VALROVO + "/config/" + gameid + "-" + ZTDeviceInfo.getInstance().getAppVersionName() + "-";
        sdkInfoUrl += channelid + "-";
        sdkInfoUrl += "android.json";

        Log.d(TAG, sdkInfoUrl);
        client.get(sdkInfoUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject json = new JSONObject(response);
                    // "extra" is read as a string and parsed again as its own object. Without a
                    // bbs_url key, nothing opens.
                    String extraString = json.getString("extra");

                    JSONObject extra_json = new JSONObject(extraString);

                    if (extra_json.has("bbs_url")) {
                        String bbsPageUrl = extra_json.getString("bbs_url");

                        // The game id, the auth code and the page URL are appended as they are.
                        // The auth code stays empty unless isLogin is true.
                        String bbsURL = "https://bbs.sdkhost.example/passport.php?action=auth&game_id=" + gameid;
                        String auth_code = "";
                        if (isLogin) {
                            auth_code = ZTSharedPrefs.getString(activity, ZTConsts.SharePreferenceParams.AUTH_CODE);
                        }
                        bbsURL += "&auth_code=" + auth_code;
                        bbsURL += "&url=" + bbsPageUrl;

                        Log.d(TAG, "bbs url: " + bbsPageUrl);

                        Intent bbsIntent = new Intent(Intent.ACTION_VIEW);
                        bbsIntent.setData(Uri.parse(bbsURL));

                        // Any exception here, such as no activity able to view the URI, is caught
                        // below and only printed.
                        activity.startActivity(bbsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure only logs non-empty content; the user sees nothing.
                if (!TextUtils.isEmpty(content))
                    Log.d(TAG, content);
            }
        });
    }

    /**
     * @获取sdk配置的joinQQGroup的key
     */
    public static void isHasJoinQQGroup(final String gameid, int channelid) {
        AsyncHttpClient client = new AsyncHttpClient();

        String sdkInfoUrl = ZTConsts.Config.CONFIG_SDK_VALROVO + "/config/" + gameid + "-" + ZTDeviceInfo.getInstance().getAppVersionName() + "-";
        sdkInfoUrl += channelid + "-";
        sdkInfoUrl += "android" + ".json";

        Log.d(TAG, sdkInfoUrl);
        client.get(sdkInfoUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response + "");
                super.onSuccess(response);

                // errcode starts at -1 and becomes 0 only when channel_config holds a non-empty
                // qq_group_key. A missing section or a parse error leaves it at -1.
                ZTMessage ztmsg = new ZTMessage();
                ztmsg.errcode = -1;
                try {

                    JSONObject json_obj = new JSONObject(response);

                    JSONObject channel_config_json = null;
                    if (json_obj.has("channel_config")) {
                        channel_config_json = json_obj.getJSONObject("channel_config");
                    }

                    if (channel_config_json != null) {

                        String qq_key = null;

                        if (channel_config_json.has("qq_group_key")) {
                            qq_key = channel_config_json.getString("qq_group_key");
                        }

                        if (!TextUtils.isEmpty(qq_key)) {
                            // The key is kept in a static field for later joinQQGroup calls. A
                            // failed lookup does not clear a key cached earlier.
                            qqGroupKey = qq_key;
                            ztmsg.errcode = 0;
                        } else {
                            Log.d(TAG, "quadania not config the key of QQ group");
                        }
                    }
                } catch (Exception e) {

                    Log.d(TAG, "quadania get channel config error");
                }

                // Both callbacks send exactly one QUADANIA_QQGROUP message, so a listener gets a
                // result for success and failure alike.
                IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_QQGROUP, ztmsg);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                Log.d(TAG, content + "");
                ZTMessage ztmsg = new ZTMessage();
                ztmsg.errcode = -1;
                IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_QQGROUP, ztmsg);
            }

        });
    }

    /**
     * @加入QQ群
     */

    private static String qqGroupKey = null;

    /**
     * This uses whatever key the last successful isHasJoinQQGroup stored. Before that, qqGroupKey
     * is null.
     */
    public static void joinQQGroup(Activity activity) {
        Log.d(TAG, "joinQQGroup quadania qqGroupKey=" + qqGroupKey);
        ZTBaseUtils.joinQQGroupWithKey(activity, qqGroupKey);
    }

    private static void joinQQGroupWithKey(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is concatenated onto the end of the fixed URI as the last query value.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // If no installed app handles this URI scheme, startActivity throws and the user gets
            // a toast instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            ZTGiantCommonUtils.ZTToast.showLong(activity, "未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 判断是否安装了配置中的外挂应用
     */
    public static void isHasWaiGua(Activity activity, final String gameid, int channelid) {
        AsyncHttpClient client = new AsyncHttpClient();
        String sdkInfoUrl = ZTConsts.Config.CONFIG_SDK_VALROVO + "/config/" + gameid + "-" + ZTDeviceInfo.getInstance().getAppVersionName() + "-";
        sdkInfoUrl += channelid + "-";
        sdkInfoUrl += "android" + ".json";
        Log.d(TAG, sdkInfoUrl);
        client.get(sdkInfoUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response + "");
                super.onSuccess(response);
                ZTMessage ztmsg = new ZTMessage();
                ztmsg.errcode = -1;
                try {
                    JSONObject json_obj = new JSONObject(response);
                    JSONObject extra_json = null;
                    if (json_obj.has("extra")) {
                        extra_json = json_obj.getJSONObject("extra");
                    }
                    if (extra_json != null) {
                        // waigua_config lists package names joined by underscores. For example,
                        // "com.a.x_com.b.y" is split into two names, and errcode becomes 0 as soon
                        // as one is installed. getString throws when the key is missing, which
                        // ends in the catch with -1.
                        String waiguaConfig = extra_json.getString("waigua_config");
                        if (!TextUtils.isEmpty(waiguaConfig)) {
                            if (waiguaConfig.contains("_")) {
                                String[] packs = waiguaConfig.split("_");
                                if (packs != null) {
                                    if (packs.length > 0) {
                                        for (String pack : packs) {
                                            if (isExistPack(activity, pack)) {
                                                ztmsg.errcode = 0;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A value with no underscore is checked as a single package name.
                                if (isExistPack(activity, waiguaConfig)) {
                                    ztmsg.errcode = 0;
                                }
                            }

                        } else {
                            ztmsg.errcode = -1;
                        }
                    } else {
                        ztmsg.errcode = -1;
                    }

                } catch (Exception e) {
                    ztmsg.errcode = -1;
                }

                // As with the QQ lookup, both callbacks send exactly one QUADANIA_WAIGUA message.
                IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_WAIGUA, ztmsg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Log.d(TAG, content + "");
                ZTMessage ztmsg = new ZTMessage();
                ztmsg.errcode = -1;
                IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_WAIGUA, ztmsg);
            }

        });
    }

    /**
     * This cache is filled on the first lookup and reused after that, so packages installed later
     * are not seen. It is refilled only while it is empty.
     */
    private static List<ApplicationInfo> mApplicationInfos = new ArrayList<ApplicationInfo>();

    public static boolean isExistPack(Activity activity, String packname) {
        boolean isExist = false;
        try {
            if (mApplicationInfos.size() == 0) {
                // The GET_UNINSTALLED_PACKAGES flag also lists apps that were removed but whose
                // data was kept.
                mApplicationInfos = activity.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            }
            for (ApplicationInfo info : mApplicationInfos) {
                if (info.packageName.equals(packname)) {
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }
}
