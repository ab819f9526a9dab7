package com.quadania.websdk.payment.view;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.websdk.payment.util.ParseOrderUtils;

import java.util.Map;

/**
 * The cashier page, shown in the activity's WebView (id mWebView, layout gsdkweb_web).
 * <p>
 * The page asks the app to pay by navigating to a pay link:
 * <pre>
 * gammpay://pay?schemename=alipay.dut&amp;alipaystr=&lt;Base64 order&gt;
 * gammpay://pay?schemename=wxpay&amp;wxstr=&lt;Base64 order&gt;&amp;download=&lt;client url, %3A %2F encoded&gt;
 * </pre>
 * Web catches the link (the page stays), parses its query into a map (pairs split at their first
 * '=', values taken as they are, not URL-decoded) and hands it to {@link InstallAlipay#install}.
 * Any other link loads in the view.
 */
public class Web {
	public static final String PAY_LINK = "gammpay://pay";

	public interface InstallAlipay {
		void install(Map<String, String> map);
	}

	private WebView mWebView;
	private InstallAlipay mInstallAlipay;

	public Web(Activity activity) {
		// The view is looked up by name at run time, so the activity's layout must hold an id
		// named mWebView or the next line throws.
		mWebView = activity.findViewById(activity.getResources().getIdentifier("mWebView", "id", activity.getPackageName()));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the pay link, so the page stays.
				// setInstallAlipay must run before the page can pay.
				if (url.startsWith(PAY_LINK)) {
					// A link without '?' makes indexOf return -1, so the whole link is parsed and
					// yields no pairs.
					mInstallAlipay.install(ParseOrderUtils.parse(url.substring(url.indexOf('?') + 1)));
					return true;
				}
				// Returning false lets the view load every other link itself.
				return false;
			}
		});
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public void setInstallAlipay(InstallAlipay installAlipay) {
		mInstallAlipay = installAlipay;
	}
}
