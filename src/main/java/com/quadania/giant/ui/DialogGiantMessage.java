/*
 * Shows the bundled license page in a WebView inside a dialog sized to 80% of the screen. Page
 * scripts can call browser_open_url through the object registered as loginJsObject, and that
 * method hands links to an external viewer. The return button closes the dialog.
 */
package com.quadania.giant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.quadania.mobileappsdk.common.ResourceUtil;

@SuppressLint("JavascriptInterface")
public class DialogGiantMessage extends BaseDialog implements View.OnClickListener {

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public DialogGiantMessage(final Context context, String data) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "activity_giant_dialog_msg"), null));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        // The window manager fills dm with the display size; an exception here is swallowed and dm
        // keeps its default values.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

        } catch (Exception e) {

        }


        // E.g. a 1080x1920 display gives an 864x1536 dialog; the int cast drops fractional pixels.
        lp.height = (int) (dm.heightPixels * 0.8);
        lp.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        final WebView mWebView = findViewById(ResourceUtil.getId(context, "mWebView"));
        // Fully transparent, so the dialog layout's own background shows behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setEnabled(true);
        mWebView.clearCache(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Exposes this dialog to page scripts under that name; on current Android versions only
        // methods marked @JavascriptInterface, here browser_open_url, can be called from the page.
        mWebView.addJavascriptInterface(this, "loginJsObject");
        mWebView.loadUrl("file:///android_asset/license.html");
        Button btn_return = findViewById(ResourceUtil.getId(context, "btn_return"));
        btn_return.setOnClickListener(this);
    }

    /**
     * Runs when page JavaScript calls it, on the WebView's bridge thread rather than the UI
     * thread. Null or empty URLs are ignored; any other URL goes to whatever activity handles
     * ACTION_VIEW for it.
     */
    @JavascriptInterface
    public void browser_open_url(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the return button registers this listener, so any Button click means close.
        if (v instanceof Button) {
            dismiss();
        }
    }
}
