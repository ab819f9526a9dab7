/*
 * Base HTTP handler that clears UI feedback before a result reaches a subclass. On success it
 * dismisses a progress dialog and closes a WebView loading bar through JavaScript. A 200 response
 * with a non-empty body is then parsed as JSON and passed to handleHttpResponse. Other status
 * codes, empty bodies, JSON errors and failures each end in a long toast on the activity. The
 * dialog field is static and shared by all instances, so any handler may dismiss a dialog that a
 * different handler stored.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZTAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private Activity mActivity;
    /**
     * Only the activity-and-dialog constructor writes this field. Handlers built with the other
     * constructors keep whatever dialog an earlier handler stored.
     */
    private static ProgressDialog mDialog = null;
    private WebView mWebview = null;

    public ZTAsyncHttpResponseHandler(Activity activity) {
        mActivity = activity;
    }

    public ZTAsyncHttpResponseHandler(Activity activity, ProgressDialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    public ZTAsyncHttpResponseHandler(Activity activity, WebView webview) {
        mActivity = activity;
        mWebview = webview;
    }

    /**
     * 得到ProgressDialog
     */
    public static ProgressDialog getProgressDialog() {
        return mDialog;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (mDialog != null) {
            // Dismissal is posted to the UI thread. The finishing and isShowing checks skip a
            // dialog whose window is going away, and any exception is only printed.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mActivity != null
                                && !mActivity.isFinishing()
                                && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (mWebview != null) {
            /**
             * 关闭加载条
             */
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:loading('close');");
                }
            });
        }

        ZTGiantCommonUtils.ZTLog.d("onSuccess", "status code:" + statusCode + "\ncontent:" + content);
        if (statusCode == 200) {
            // A null or empty body shows a toast and returns before any parsing, so
            // handleHttpResponse never sees it.
            if (content == null || content.length() < 0 || content.equals("")) {
                ZTGiantCommonUtils.ZTToast.showLong(mActivity, "response内容为空");
                return;
            }

            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(content);

                // A JSONException thrown inside handleHttpResponse is caught by the same block as
                // a parse error and shows the same toast.
                handleHttpResponse(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
                ZTGiantCommonUtils.ZTToast.showLong(mActivity, "JSON解析错误");
            }
        } else {
            ZTGiantCommonUtils.ZTToast.showLong(mActivity, "服务器错误-code:" + statusCode);
        }
    }

    public abstract void handleHttpResponse(final JSONObject jsonData)
            throws JSONException;

    @Override
    public void onFailure(Throwable error, String content) {
        // Unlike onSuccess, this dismisses the dialog directly on the calling thread rather than
        // posting it through runOnUiThread.
        if (mDialog != null) {
            try {
                if (mActivity != null
                        && !mActivity.isFinishing()
                        && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mWebview != null) {
            /**
             * 关闭加载条
             */
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:loading('close');");
                }
            });
        }
        super.onFailure(error, content);
        // The server's content is shown as the toast text unless it is null, empty or the literal
        // string "null". In those cases a generic connection message is shown instead.
        if (content != null && !"null".equals(content) && content.length() > 0) {
            ZTGiantCommonUtils.ZTToast.showLong(mActivity, "" + content);
        } else {
            ZTGiantCommonUtils.ZTToast.showLong(mActivity, "连接异常");
        }
    }

}
