/*
 * Static helpers for the SDK's login and password screens: an MD5 hex digest, input checks that
 * report the first problem to the user and return false, and nested toast and logging helpers. The
 * checks report through ZTToast or showDialogAlert. Both post their work to the activity's UI
 * thread, so they can be called from any thread but need a non-null Activity to show anything.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;
import android.widget.Toast;

import com.quadania.mobileappsdk.sdk.FileLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公用工具类
 */
public class ZTGiantCommonUtils {

	/**
	 * 计算md5值
	 */
	public static String getMD5Str(String str) {
		// Starts as the input so that, if no MD5 MessageDigest can be created, the caller gets the
		// original string back rather than null.
		String ret = str;
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (messageDigest != null) {
			byte[] byteArray = messageDigest.digest();
			if (byteArray != null) {
				StringBuilder md5StrBuff = new StringBuilder();
				for (byte aByteArray : byteArray) {
					// Masking with 0xff turns a signed byte such as -1 into 255, so %02x prints
					// "ff" rather than a negative value. The 16 digest bytes give 32 lowercase hex
					// characters.
					md5StrBuff.append(String.format("%02x",
							Integer.valueOf(aByteArray & 0xff)));
				}
				ret = md5StrBuff.toString();
			}
		}
		return ret;
	}

	/**
	 * 登陆校验
	 */
	public static boolean loginValidate(Activity activity, String user,
			String pwd) {

		// Checks run in a fixed order and stop at the first failure, so the user sees one message:
		// network first, then user name, then password.
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTToast.showShort(activity, "网路未连接，请检查网络");
			return false;
		} else if (null == user || user.equals("") || user.length() <= 0) {
			ZTToast.showShort(activity, "用户名不能为空");
			return false;
		} else if (null == pwd || pwd.equals("") || pwd.length() <= 0) {
			ZTToast.showShort(activity, "密码不能为空");
			return false;
		}

		return true;
	}

	/**
	 * 注册校验
	 */
	public static boolean registValidate(Activity activity, String user,
			String pwd) {

		if (null == user || user.equals("") || user.length() < 0) {
			ZTToast.showShort(activity, "输入帐号不能为空");
			return false;
		} else if (null == pwd || pwd.equals("") || pwd.length() < 0) {
			ZTToast.showShort(activity, "输入密码不能为空");
			return false;
		}
		// The password must be 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12"
		// (five characters) and "abc_123" fail. Unlike loginValidate, this method does not check
		// the network.
		Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		Matcher match_pass = patt_pass.matcher(pwd);
		if (!match_pass.matches()) {
			ZTToast.showShort(activity, "密码格式错误，请输入数字或者字母");
			return false;
		}

		return true;
	}

	/**
	 * 手机号注册／忘记密码验证
	 */
	public static boolean registerPhoneValidate(Activity activity,
			String phoneNum, String captchaStr) {

		// Same first-failure order as loginValidate: network, then phone number, then captcha.
		// Only emptiness is checked, not the number's format.
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTToast.showShort(activity, "网路未连接，请检查网络");
			return false;
		} else if (null == phoneNum || phoneNum.equals("")
				|| phoneNum.length() < 0) {
			ZTToast.showShort(activity, "手机号不能为空");
			return false;
		} else if (null == captchaStr || captchaStr.equals("")
				|| captchaStr.length() < 0) {
			ZTToast.showShort(activity, "验证码不能为空");
			return false;
		}

		return true;
	}

	/**
	 * 根据短信修改密码,手机号、验证码、新密码
	 */
	public static boolean changePasswordBySMSValidate(Activity activity,
			String phoneNum, String captchaStr, String newPwd) {

		// Reports through a modal dialog rather than a toast and has no network check. The new
		// password must then pass the same 6 to 20 letters-or-digits rule as registValidate.
		if (null == phoneNum || phoneNum.equals("")) {
			showDialogAlert(activity, "失败", "手机号不能为空");
			return false;
		} else if (null == captchaStr || captchaStr.equals("")) {
			showDialogAlert(activity, "失败", "验证码不能为空");
			return false;
		} else if (null == newPwd || newPwd.equals("")) {
			showDialogAlert(activity, "失败", "新密码不能为空");
			return false;
		}

		Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		Matcher match_pass = patt_pass.matcher(newPwd);
		if (!match_pass.matches()) {
			showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
			return false;
		}

		return true;
	}

	/**
	 * Only the new password is format-checked; the account and the old password need only be
	 * non-empty.
	 */
	public static boolean changePasswordValidate(Activity activity,
			String user, String oldPwd, String newPwd) {

		if (null == user || user.equals("")) {
			showDialogAlert(activity, "失败", "账号不能为空");
			return false;
		} else if (null == oldPwd || oldPwd.equals("")) {
			showDialogAlert(activity, "失败", "旧密码不能为空");
			return false;
		} else if (null == newPwd || newPwd.equals("")) {
			showDialogAlert(activity, "失败", "新密码不能为空");
			return false;
		}

		Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		Matcher match_pass = patt_pass.matcher(newPwd);
		if (!match_pass.matches()) {
			showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
			return false;
		}

		return true;
	}

	/**
	 * 提示框方法
	 */
	public static void showDialogAlert(final Activity activity,
			final String title, final String message) {

		// Without an activity there is no window to attach the dialog to, so the call is logged
		// with the thread id and dropped.
		if (activity == null) {
			Log.w("exception",
					"activity is null 线程id：" + Thread.currentThread().getId());
			return;
		}
		// Posting to the UI thread lets callers on worker threads show the dialog. The listener
		// does nothing, so the confirm button only closes it.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				new AlertDialog.Builder(activity).setTitle(title)
						.setMessage(message)
						.setPositiveButton("确定", new OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
			}
		});
	}

	/**
	 * ZTLog信息显示
	 */
	public static class ZTLog {

		/**
		 * Each ZTLog method writes to Logcat only in debug mode but passes the line to writeLog
		 * whether or not debug mode is on. Any exception, including one from
		 * IZTLibBase.getInstance(), is caught, and the bare content is logged under the tag
		 * "exception".
		 */
		public static void d(final String functionName, final String content) {
			try {
				if (IZTLibBase.getInstance().isDebugMode()) {
					Log.w("giant", "调用方法【" + functionName + "】-- " + content
							+ " 线程id：" + Thread.currentThread().getId());
				}
				writeLog("调用方法【" + functionName + "】-- " + content + " 线程id："
						+ Thread.currentThread().getId());
			} catch (Exception e) {
				Log.w("exception",
						content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		/**
		 * Unlike the two-argument form, the Logcat line carries only the content and thread id,
		 * and the file line gets a shorter prefix.
		 */
		public static void d(final String content) {
			try {
				if (IZTLibBase.getInstance().isDebugMode()) {
					Log.w("giant",
							content + " 线程id：" + Thread.currentThread().getId());
				}
				writeLog("调用 -- " + content + " 线程id："
						+ Thread.currentThread().getId());
			} catch (Exception e) {
				Log.w("exception",
						content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		public static void i(final String functionName, final String content) {
			try {
				if (IZTLibBase.getInstance().isDebugMode()) {
					Log.i("giant", "调用方法【" + functionName + "】-- " + content
							+ " 线程id：" + Thread.currentThread().getId());
				}
				writeLog("调用方法【" + functionName + "】-- " + content + " 线程id："
						+ Thread.currentThread().getId());
			} catch (Exception e) {
				Log.w("exception",
						content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		public static void e(final String functionName, final String content) {
			try {
				if (IZTLibBase.getInstance().isDebugMode()) {
					Log.e("giant", "调用方法【" + functionName + "】-- " + content
							+ " 线程id：" + Thread.currentThread().getId());
				}
				writeLog("调用方法【" + functionName + "】-- " + content + " 线程id："
						+ Thread.currentThread().getId());
			} catch (Exception e) {
				Log.w("exception",
						content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		/**
		 * File-logging failures are swallowed here, so a failing FileLog does not interrupt the
		 * caller.
		 */
		private static void writeLog(String content) {
			try {
				FileLog.getInstance().log(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ZTToast 信息显示
	 */
	public static class ZTToast {
		/**
		 * Toast添加
		 */
		public static void showLong(final Activity activity, final String message) {
			// A null activity is logged and ignored; otherwise the toast is posted to the UI
			// thread, because Toast must be created on a Looper thread.
			if (activity == null) {
				Log.w("exception", "activity is null 线程id："
						+ Thread.currentThread().getId());
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
		}

		public static void showShort(final Activity activity,
				final String message) {
			if (activity == null) {
				Log.w("exception", "activity is null 线程id："
						+ Thread.currentThread().getId());
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
