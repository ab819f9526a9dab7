package com.valrovo.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Opens the page of the toolbar item last picked (FloatWindowItemConst.gFloatWindowItem): the
 * account item the SDK's user centre, the forum item the SDK's forum link, gifts and help a web
 * page whose address is config.gifts_url / config.help_url in assets/ztsdk_config.properties.
 */
public class GiantFloatWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IZTLibBase lib = IZTLibBase.getInstance();
		// ACCOUNT and FORUM hand off and finish at once, with no layout. Every other item shows a
		// web page in this activity.
		switch (FloatWindowItemConst.gFloatWindowItem) {
		case ACCOUNT:
			lib.enterCenterQuadaNia();
			finish();
			break;
		case FORUM:
			// The platform value is passed as a string.
			lib.openBBSZTGame(IZTLibBase.getUserInfo().get("game_id"), String.valueOf(lib.getPlatform()));
			finish();
			break;
		default:
			setContentView(getResources().getIdentifier("giant_float_window", "layout", getPackageName()));
			WebView web = findViewById(getResources().getIdentifier("giant_float_web", "id", getPackageName()));
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(new WebViewClient());
			// Any item other than GIFTS loads the help address.
			String key = FloatWindowItemConst.gFloatWindowItem == FloatWindowItemConst.GFloatWindowItem.GIFTS
					? "config.gifts_url" : "config.help_url";
			// The layout must hold the ids giant_float_web and giant_float_close.
			web.loadUrl(IZTLibBase.getUserInfo().get(key));
			findViewById(getResources().getIdentifier("giant_float_close", "id", getPackageName()))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			break;
		}
	}
}
