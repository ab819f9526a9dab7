/*
 * Hosts a full-screen web checkout page and bridges it to native payment apps. onCreate builds a
 * query string from the parameter map held by GammPayFactory, adds an is_client flag from
 * isExistMsp, and loads base_url plus that query into the Web view unless the factory type is 10.
 * When the page requests a native payment, InstallAlipayClass stores the request map in alipayMap.
 * That map then drives either an AlipayUtil payment or a WeChat PayReq, and installFinish replays
 * it after an install. Leaving happens through a double back press, the cancel button of the
 * download dialog, or onResume after a WeChat request, and each of these reports EXIT to
 * SDKLibPlatform.
 */
package com.quadania.websdk.payment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quadania.websdk.payment.alipay.AlipayUtil;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.ApkUtil;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;
import com.quadania.websdk.payment.util.ParseOrderUtils;
import com.quadania.websdk.payment.util.ReflectUtils;
import com.quadania.websdk.payment.view.Web;

import java.net.URLEncoder;
import java.util.Map;

public class WebPayActivity extends Activity {
	/**
	 * Created in onCreate; its InstallAlipay callback routes payment requests from the page to
	 * InstallAlipayClass.
	 */
	private Web mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {

			// The orientation is kept in a field because the WeChat branch reads it later to
			// decide whether to set type 10.
			mIsHorizontalScreen = GammPayFactory.getInstance().isHorizontalScreen();
			if (mIsHorizontalScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// The layout id is looked up by resource name at runtime through ReflectUtils.
			setContentView(ReflectUtils.getLayoutId(this, "gsdkweb_web"));

			GammPayFactory.getInstance().addActivity(WebPayActivity.this);
			mWeb = new Web(this);
			mWeb.setInstallAlipay(new InstallAlipayClass());
			Map<String, String> map = GammPayFactory.getInstance().getMap();
			// If the package check throws, "0" is still recorded, so the page receives is_client
			// either way.
			try {
				if (isExistMsp(this)) {
					map.put("is_client", "1");
				} else {
					map.put("is_client", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
				map.put("is_client", "0");
			}
			// Values are URL-encoded but keys are not, and pairs follow the map's iteration order.
			// For example, {a=1, b=x y} builds "?a=1&b=x+y&", and the trailing "&" is then cut.
			// With an empty map, the lone "?" is cut to "", so base_url is loaded bare.
			String url = "?";
			for (String key : map.keySet()) {
				url += key + "=" + URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8") + "&";
			}
			url = url.substring(0, url.length() - 1);


			Logger.getLogger().i(mIsHorizontalScreen + "----------> " + url);
			// Type 10 is set by the WeChat branch in landscape mode; when it is set, no page is
			// loaded here.
			if (GammPayFactory.getInstance().getType() != 10) {
				String baseurl = getString(ReflectUtils.getStringId(this, "base_url"));
				mWeb.loadUrl(baseurl + url);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pack argument is not read. This replays the request map stored by install(). If both
	 * "alipaystr" and "wxstr" are present, both payments start.
	 */
	public void installFinish(String pack) {
		if (alipayMap.containsKey("alipaystr")) {
			AlipayUtil alipayUtil = new AlipayUtil(this, new String(Base64.decode(alipayMap.get("alipaystr"), Base64.DEFAULT)));
			alipayUtil.pay();
		}
		if (alipayMap.containsKey("wxstr")) {
			weixinPay();
		}
	}

	/**
	 * Returns true only when the package lookup succeeds; NameNotFoundException leaves the result
	 * false.
	 */
	private boolean isExistPackage(String pack) {
		boolean exists = false;
		try {
			PackageManager pm = this.getPackageManager();
			pm.getPackageInfo(pack, PackageManager.GET_META_DATA);
			exists = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return exists;
	}

	private void downloadApk(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ApkUtil apkUtil = new ApkUtil(WebPayActivity.this);
				apkUtil.install(alipayMap.get("download").replaceAll("%3A", ":").replaceAll("%2F", "/"));

			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PayCallbackInfo info = new PayCallbackInfo();
				info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
				info.setExceptionMsg("取消安装插件");
				SDKLibPlatform.callback(CommonCallback.EXIT, info);
				dialog.dismiss();
				GammPayFactory.getInstance().exit();
			}
		});
		dialog.show();
	}

	/**
	 * Holds the time of the last back press that showed the toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long exitTime = 0;

	/**
	 * Set by install() and read by installFinish, weixinPay and the download dialog.
	 */
	private Map<String, String> alipayMap;

	private void exitApp() {
		try {
			// Example: a second press 1500 ms after the toast reports EXIT. A press at 2500 ms
			// shows the toast again and restarts the two-second window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次  退出支付", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				PayCallbackInfo info = new PayCallbackInfo();
				info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
				info.setExceptionMsg("中途退出");
				SDKLibPlatform.callback(CommonCallback.EXIT, info);
				GammPayFactory.getInstance().exit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is always consumed. Only the first down event counts, so holding the key
		// cannot stand in for a second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 仅在首次按下时处理退出
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				exitApp();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private IWXAPI api;
	/**
	 * Set just before the WeChat request is sent. The next onResume, such as returning from the
	 * other app, then reports EXIT with an empty info and exits.
	 */
	private boolean isClose = false;
	private boolean mIsHorizontalScreen;

	@Override
	protected void onResume() {
		if (isClose) {
			Logger.getLogger().i("---------onResume---weixin package");
			PayCallbackInfo info = new PayCallbackInfo();
			SDKLibPlatform.callback(CommonCallback.EXIT, info);
			GammPayFactory.getInstance().exit();
		}
		super.onResume();
	}

	private void weixinPay() {
		String order = alipayMap.get("wxstr");
		Logger.getLogger().i("------------weixin package");
		// A missing or empty "wxstr" only shows a retry toast; no request is sent.
		if (order != null && order.length() > 0) {
			// The Base64 value is decoded, then parsed into named fields, which are copied one by
			// one into the PayReq.
			Map<String, String> mapOrder = ParseOrderUtils.parse(new String(Base64.decode(order, Base64.DEFAULT)));

			api = WXAPIFactory.createWXAPI(this, null);
			api.registerApp(mapOrder.get("appid"));

			PayReq req = new PayReq();
			req.appId = mapOrder.get("appid");
			req.partnerId = mapOrder.get("partnerid");
			req.prepayId = mapOrder.get("prepayid");
			req.nonceStr = mapOrder.get("noncestr");
			req.timeStamp = mapOrder.get("timestamp");
			req.packageValue = mapOrder.get("package");
			req.sign = mapOrder.get("sign");
			// Set before sendReq so that coming back to this activity takes the exit path in
			// onResume.
			isClose = true;
			GammPayFactory.getInstance().setAppid(mapOrder.get("appid"));
			api.sendReq(req);
		} else {
			Toast.makeText(WebPayActivity.this, "订单失效，请退出重新尝试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dispatches on "schemename": "alipay.dut" pays directly and "wxpay" checks for the package
	 * first. Any other value only stores the map.
	 */
	public class InstallAlipayClass implements Web.InstallAlipay {
		@Override
		public void install(Map<String, String> map) {
			try {
				alipayMap = map;
				if ("alipay.dut".equals(alipayMap.get("schemename"))) {
					String order = alipayMap.get("alipaystr");
					if (order != null && order.length() > 0) {
						AlipayUtil alipayUtil = new AlipayUtil(WebPayActivity.this, new String(Base64.decode(order, Base64.DEFAULT)));
						alipayUtil.pay();
					} else {
						Toast.makeText(WebPayActivity.this, "请重新尝试", Toast.LENGTH_LONG).show();
					}
				} else if ("wxpay".equals(alipayMap.get("schemename"))) {
					Logger.getLogger().i("------------weixin start");
					if (isExistPackage("com.tencent.mm")) {
						// In landscape, type 10 is set on the factory, and onCreate checks that
						// value to skip loading the page.
						if (mIsHorizontalScreen) {
							GammPayFactory.getInstance().setType(10);
						}
						weixinPay();
					} else {
						downloadApk("没有微信客户端,请先下载安装");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works the same way as isExistPackage but checks a fixed package name through the given
	 * context.
	 */
	public boolean isExistMsp(Context context) {
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null) {
			return false;
		}
		return true;
	}
}
