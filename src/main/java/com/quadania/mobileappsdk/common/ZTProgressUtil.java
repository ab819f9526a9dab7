/*
 * Builds a cancelable ProgressDialog and posts its show() to the UI thread. It returns the dialog,
 * possibly before it appears, so the caller can dismiss it later, or null if building or posting
 * throws.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ProgressDialog;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;

public class ZTProgressUtil {

	public static ProgressDialog show(Activity activity, String title,
			String message) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(activity);
			ZTLog.d("ProgressDialog show", " pd success--> " + pd);
			if (title != null) {
				pd.setTitle(title);
			}
			pd.setMessage(message);
			pd.setCancelable(true);
			
			final ProgressDialog pdfinal = pd;
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					pdfinal.show();
				}
				
			});
		} catch (Exception e) {
			ZTLog.d("ProgressDialog show", " pd Exception--> ");
			e.printStackTrace();
			// A null return marks failure, so callers must check it before dismissing.
			pd = null;
		}
		return pd;
	}
}
