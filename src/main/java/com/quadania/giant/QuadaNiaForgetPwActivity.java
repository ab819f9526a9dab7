/*
 * Hosts a WebView that shows one of two web pages, reset password or bind ID card, chosen by the
 * FUNCTIONTYPE int extra. The page URL is built from intent extras and the SDK user info. Through
 * the "forgetpwJsObject" bridge the page can close the activity when it is done. A loading layer
 * is shown from page start to page finish. An error layer appears on load errors or when no
 * network is available, and the refresh button hides it and reloads.
 */
package com.quadania.giant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;

import java.net.URLEncoder;

@SuppressLint("JavascriptInterface")
public class QuadaNiaForgetPwActivity extends Activity implements View.OnClickListener{
	private WebView mWebView;
	private LinearLayout mLoadingLayout;
	private LinearLayout ll_error;
	private ImageButton imgbtn_refresh;
	/**
	 * Copied from the FUNCTIONTYPE extra in onCreate; it defaults to 0, and 0 loads no page.
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_forget_pw"));
		
        if(IZTLibBase.getInstance().isLandscape()){
            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API 9, so older devices fall
            // back to fixed landscape.
            if (Build.VERSION.SDK_INT < 9) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		mWebView = findViewById(ResourceUtil.getId(this, "mWebView"));
		mLoadingLayout = findViewById(ResourceUtil.getId(this, "ll_loading_dialog"));
		imgbtn_refresh = findViewById(ResourceUtil.getId(this, "imgbtn_refresh"));
		ll_error = findViewById(ResourceUtil.getId(this, "ll_error"));
		
		imgbtn_refresh.setOnClickListener(this);
		
		// Alpha 00 makes the WebView fully transparent, so the activity layout shows behind it
		// until the page paints.
		mWebView.setBackgroundColor(Color.parseColor("#00000000"));
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setEnabled(true);
		// false clears only the in-memory cache, not the disk cache files.
		mWebView.clearCache(false);
		
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		
		//横屏自适应屏幕
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating by itself. Every link goes
				// through loadUrl below, which checks connectivity first.
				loadUrl(view, url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadingLayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadingLayout.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// The error layer stays visible until the refresh button hides it in onClick.
				ll_error.setVisibility(View.VISIBLE);
				
			}
			
		});
		type = getIntent().getIntExtra("FUNCTIONTYPE", 0);
		// 通过类型来选择进入找回密码网页、改密码网页、绑定身份证
		if(1 ==type){
			// Exposes only the @JavascriptInterface methods closePage and onClosePage to page
			// scripts under this name.
			mWebView.addJavascriptInterface(this, "forgetpwJsObject");
			mWebView.loadUrl(getForgetUrl());
		}else if(2==type){
			mWebView.addJavascriptInterface(this, "forgetpwJsObject");
			mWebView.loadUrl(getForgetUrl());
		}else if(3==type){
			mWebView.addJavascriptInterface(this, "forgetpwJsObject");
			mWebView.loadUrl(getIdUrl());
		}
		
	}
	/**
	 * With no network it shows the error layer instead of loading, so the user can retry with the
	 * refresh button.
	 */
	private void loadUrl(WebView webView, String parseUrl) {
        if(ZTDeviceUtil.netIsAvailable(this)){
            webView.loadUrl(parseUrl);
        }else {
            ll_error.setVisibility(View.VISIBLE);
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private String getIdUrl(){
		String domain = "https://help.example/index.php?r=account/bind_idcard_page";
		Intent intent = getIntent();
		String account = intent.getStringExtra("ACCOUNT");
		if(TextUtils.isEmpty(account)){
			account = "";
		}
		// URLEncoder encodes spaces as "+". An account of "a b" becomes
		// "...bind_idcard_page&account=a+b", joined with "&" because the base URL already has a
		// "?r=" query.
		String data = "account="+URLEncoder.encode(account);
		domain = domain+"&"+data;
		ZTGiantCommonUtils.ZTLog.d(domain);
		return domain;
	}
	
	private String getForgetUrl(){
		String domain = "https://help.example/index.php?r=account/reset_pwd";
		Intent intent = getIntent();
		String gameid = IZTLibBase.getUserInfo().get("game_id");
		String account = "";
		// Used as the type, with an empty account, when the intent has no TYPE extra. ACCOUNT is
		// read only when TYPE is present.
		String type = "valrovo";
		if(intent!=null&&intent.getStringExtra("TYPE")!=null){
			type = intent.getStringExtra("TYPE");
			account = intent.getStringExtra("ACCOUNT");
		}
		if(TextUtils.isEmpty(account)){
			account = "";
		}
		// With TYPE "x" and ACCOUNT "a b" the result is "...reset_pwd&type=x&account=a+b&gameid="
		// plus the game_id from the SDK user info. Only the account is URL-encoded.
		String data = "type="+type+"&account="+URLEncoder.encode(account)+"&gameid="+gameid;
		domain = domain+"&"+data;
		ZTGiantCommonUtils.ZTLog.d(domain);
		return domain;
	}
	
	@JavascriptInterface
	public void closePage(){
		finish();
	}
	
	@JavascriptInterface
	public void onClosePage( String passwd ){
	   Log.e("giant", "新密码已设置");
	   finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Matches by the id resolved from its resource name, the same lookup that onCreate used to
		// find the button.
		if(id==ResourceUtil.getId(this, "imgbtn_refresh")){
			ll_error.setVisibility(View.GONE);
			mWebView.reload();
		}
	}
	
}
