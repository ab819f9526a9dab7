/*
 * Receives the WeChat pay client's answer, maps its errCode to a payment callback and then ends
 * the whole pay session. The order3rd value and the appid come from the shared GammPayFactory
 * session, so both must be set before the pay client is launched.
 */
package com.quadania.websdk.payment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;

/**
 * The wxpay result page; the app's &lt;package&gt;.wxapi.WXPayEntryActivity extends it. The pay
 * client's answer reaches it as an intent: errCode 0 reports paid, -2 cancelled, any other failed,
 * then the pay ends.
 */
public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The appid must be the one the pay session stored; it is read when the activity is
		// created.
		api = WXAPIFactory.createWXAPI(this, GammPayFactory.getInstance().getAppid());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest answer when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.getLogger().i("weixin pay errCode " + resp.errCode);
		// Only pay answers are handled. Any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayCallbackInfo info = new PayCallbackInfo();
			// The callback carries the order3rd parameter of the current pay session.
			info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
			if (resp.errCode == 0) {
				SDKLibPlatform.callback(CommonCallback.SUCCESS, info);
			} else if (resp.errCode == -2) {
				SDKLibPlatform.callback(CommonCallback.EXIT, info);
			} else {
				SDKLibPlatform.callback(CommonCallback.FAILE, info);
			}
			// exit finishes every activity added to the session, then this page finishes itself.
			GammPayFactory.getInstance().exit();
			finish();
		}
	}
}
