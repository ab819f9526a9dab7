/*
 * Converts raw HTTP responses into outcomes on an Activity. sendResponseMessage reads the body and
 * picks success, failure or network-error dispatch from the status and Content-Type. onSuccess and
 * onFailure first close the progress dialog and any web page spinner. Bodies with status 200 or
 * 201 are parsed as JSON and passed to handleHttpResponse. Other outcomes raise a toast,
 * onSuccessErrorCallback, or both.
 */
package com.quadania.mobileappsdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZTNewAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private Activity mActivity;
    /**
     * Static, so the dialog constructor replaces the dialog for every instance, and handlers built
     * with the other constructors still dismiss the dialog registered last.
     */
    private static ProgressDialog mDialog = null;
    private WebView mWebview = null;

    public ZTNewAsyncHttpResponseHandler(Activity activity){
        this.mActivity = activity;
    }

    public ZTNewAsyncHttpResponseHandler(Activity activity, ProgressDialog dialog){
        this.mActivity = activity;
        mDialog = dialog;
    }

    public ZTNewAsyncHttpResponseHandler(Activity activity, WebView webview){
        this.mActivity = activity;
        this.mWebview = webview;
    }

    public static ProgressDialog getProgressDialog(){
            return mDialog;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        dismissDialog();
        if(mWebview != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:loading('close');");
                }
            });
        }
        ZTGiantCommonUtils.ZTLog.d("onSuccess ", "status code:" + statusCode + "\ncontent:" + content);
        // Empty or non-object bodies skip handleHttpResponse and go to onSuccessErrorCallback
        // after a toast.
        if(200 == statusCode || 201 == statusCode){
            if(TextUtils.isEmpty(content)) {
                ZTGiantCommonUtils.ZTToast.showLong(mActivity, "服务器错误-code:" + statusCode + "----响应内容为空");
                onSuccessErrorCallback(statusCode, content);
            }else{
                try {
                    JSONObject jsonData = new JSONObject(content);
                    handleHttpResponse(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZTGiantCommonUtils.ZTToast.showLong(mActivity, "服务器错误-code:" + statusCode + "----JSON解析错误"+content);
                    onSuccessErrorCallback(statusCode, content);
                }
            }
        }else if(204 == statusCode){
            onSuccessErrorCallback(statusCode, content);
        }else{
            ZTGiantCommonUtils.ZTToast.showShort(mActivity, "服务器错误-code:" + statusCode + "-----" + content);
            onSuccessErrorCallback(statusCode, content);
        }
    }

    /**
     * Dismissal is posted to the UI thread and skipped once the Activity is finishing or the
     * dialog is hidden; exceptions are only printed.
     */
    public void dismissDialog(){
        if(mDialog != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mActivity!=null && !mActivity.isFinishing() &&mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dismissDialog();
        if(mWebview != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:loading('close');");
                }
            });
        }
        super.onFailure(error, content);
        // A null, empty or literal "null" body gets the generic connection toast; otherwise the
        // JSON "detail" field, or the whole object, is shown.
        if(content!=null && !"null".equals(content) && content.length()>0) {
            try {
                JSONObject json = new JSONObject(content);
                if(json.has("detail")) {
                    ZTGiantCommonUtils.ZTToast.showLong(mActivity, ""+json.getString("detail"));
                } else {
                    ZTGiantCommonUtils.ZTToast.showLong(mActivity, ""+json.toString());
                }
            } catch(Exception e) {
                e.printStackTrace();
                ZTGiantCommonUtils.ZTToast.showLong(mActivity, "*连接服务器异常*");
            }
        }else{
            ZTGiantCommonUtils.ZTToast.showLong(mActivity, "连接异常");
        }
    }

    /**
     * Default does nothing; a JSONException thrown by an override is caught in onSuccess and
     * reported like a parse error.
     */
    public void handleHttpResponse(JSONObject jsonObject) throws JSONException{ //请求成功，对返回信息的处理

    }

    @Override
    void sendResponseMessage(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
            }
        } catch (IOException e) {
            // A body that cannot be read is reported as a failure with null content.
            sendFailureMessage(e, (String)null);
            return;
        }

        // 500 and above take the network-error path, 2xx is success only with a JSON Content-Type,
        // and 1xx, 3xx and 4xx go to failure with the body; a 200 sent as text/html becomes a
        // network error carrying a fixed message instead of its body.
        if (status.getStatusCode() >= 500) {
            sendNetErrorMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        } else if(status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
            Header header = response.getFirstHeader("Content-Type");
            // contains() also accepts parameters, such as "application/json; charset=utf-8".
            if(header != null && header.getValue().contains("application/json")) {
                sendSuccessMessage(status.getStatusCode(), responseBody);
            } else {
                sendNetErrorMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), "DNS指向错误");
            }
        } else {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        }
    }

}
