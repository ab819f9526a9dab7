/*
 * Stand-in for the wallet app's pay SDK (PayTask): the wallet and its pay cannot be had here.
 * pay answers in the wallet's result format, "resultStatus={...};memo={...};result={...}": unpaid
 * (6001, cancelled by the user) unless a test's own call of answer sets another status (9000 paid,
 * 8000 being checked, 4000 failed). A paid answer carries the order back as its result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String answer = "6001";

	/** The wallet would show its pay page over this activity; the stand-in shows none. */
	public PayTask(Activity activity) {
	}

	/** Sets the status the next pays are answered with. */
	public static void answer(String resultStatus) {
		answer = resultStatus;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = orderInfo == null || orderInfo.isEmpty() ? "4000" : answer;
		String memo;
		switch (status) {
			case "9000":
				memo = "paid";
				break;
			case "8000":
				memo = "being checked";
				break;
			case "6001":
				memo = "cancelled by the user";
				break;
			default:
				memo = "pay failed";
				break;
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
