/*
 * Stand-in for the chat app's open SDK (creates the app's handle on the chat app): the chat app,
 * its SDK and its pay cannot be had here. A pay request sent for the registered appid is answered
 * by starting the app's <package>.wxapi.WXPayEntryActivity with the answer, which handleIntent
 * hands to the activity's handler. The answer is unpaid (errCode -2, cancelled by the user) unless
 * a test's own call of answerPay sets another.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	private static final String EXTRA_TYPE = "standin.wxapi.type";
	private static final String EXTRA_ERRCODE = "standin.wxapi.errcode";
	private static int payAnswer = -2;

	private WXAPIFactory() {
	}

	/** Sets the errCode the next pay requests are answered with (0 paid, -1 failed, -2 cancelled). */
	public static void answerPay(int errCode) {
		payAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return id != null;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (registered == null || !registered.equals(req.appId)) {
					return false;
				}
				Intent answer = new Intent();
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
				answer.putExtra(EXTRA_ERRCODE, payAnswer);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERRCODE, -1)));
				return true;
			}
		};
	}
}
