/*
 * Demo screen that wires a set of buttons to calls on a singleton SDK object, IZTLibBase, and gets
 * the SDK's asynchronous results back through one listener. onCreate creates the SDK instance with
 * newInstance before its first getInstance call, then initializes it with that listener. After
 * that, clicks, the back key and each lifecycle callback go to the same instance. Results for
 * login, pay, quit, anti-addiction and logout arrive in mListener.onFinished, keyed by an
 * operation constant and an error code, and lead to toasts, logging, finishing the activity or a
 * new login.
 */
package com.example.giantdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {
	private String mToken = "";
	private Button joinQQButton = null;

	/**
	 * Looks resources up by name at run time rather than through generated R constants;
	 * getIdentifier returns 0 when no resource of that type and name exists in this package.
	 */
	private int getResourceId(String type, String name) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or the framework throws; with the
		// fullscreen flag this hides both the title bar and the status bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(getResourceId("layout", "quadania_test_activity_main"));

		// The activity itself handles every button, and onClick tells them apart by resolving the
		// same names again and comparing ids.
		findViewById(getResourceId("id", "quadania_test_btn_login"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_pay"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_switchaccount"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_antiaddictionquery"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_toolbar"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_center"))
				.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_bindmobile"))
				.setOnClickListener(this);
		joinQQButton = findViewById(getResourceId("id",
				"quadania_test_btn_joingroup"));
		joinQQButton.setOnClickListener(this);
		findViewById(getResourceId("id", "quadania_test_btn_quit"))
				.setOnClickListener(this);

		findViewById(getResourceId("id", "tokenbtn"))
				.setOnClickListener(this);

		ProgressDialog progress = new ProgressDialog(this);
		joinQQButton.setVisibility(View.GONE);//屏蔽加入qq群入口
		// newInstance binds the SDK singleton to this activity; every getInstance call here and in
		// the other methods comes after it.
		IZTLibBase.newInstance(this);

		IZTLibBase.getInstance().enableDebugMode();

		// mListener is an instance field set when the activity is constructed, so it is already
		// assigned when it is registered here for all later SDK results.
		IZTLibBase.getInstance().initQuadaNia("5069", "乱炖英雄", true,
				mListener);

		IZTLibBase.getInstance().isHasJoinQQGroup();
	}

	/**
	 * what names the finished operation, errcode 0 means success, and json is the payload, which
	 * is logged before dispatch; operation codes without a case are only logged.
	 */
	private IZTListener mListener = new IZTListener() {
		@Override
		public void onFinished(int what, int errcode, JSONObject json) {
			Log.d("giant", what+"####"+errcode+"####"+json);
			switch (what) {
			case ZTConsts.QUADANIA_LOGIN: {
				// Codes 0 and 2 both read accid, sign and entity; a missing key makes org.json
				// throw JSONException, which is caught and printed so the callback still returns.
				// Only code 0 also shows the payload as a toast.
				if (errcode == 0) {
					Toast.makeText(MainActivity.this, json.toString(),
							Toast.LENGTH_SHORT).show();
					Log.d("login_json", json.toString());
					try {
						String accid = json.getString("accid");
						String sign = json.getString("sign");
						JSONObject entity = json
								.getJSONObject("entity");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (2 == errcode) {
					try {
						String accid = json.getString("accid");
						String sign = json.getString("sign");
						JSONObject entity = json
								.getJSONObject("entity");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MainActivity.this, json.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case ZTConsts.QUADANIA_PAY:
				Log.d("pay_json", json.toString());
				// The two pay toasts differ only by whether errcode is 0.
				if (errcode == 0) {
					Toast.makeText(MainActivity.this, "付款成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, "付款失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case ZTConsts.QUADANIA_QUIT:
				Toast.makeText(MainActivity.this, json.toString(),
						Toast.LENGTH_SHORT).show();
				// Finishing here makes the framework run onPause, onStop and onDestroy, and the
				// last of these releases the SDK.
				finish();
				break;

			case ZTConsts.QUADANIA_ANTIADDICTION:
				Toast.makeText(MainActivity.this, json.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			case ZTConsts.QUADANIA_LOGOUT:
				// A new login starts only if the SDK reports nobody logged in, using the same
				// arguments as the login button.
				if (!IZTLibBase.getInstance().isLogined()) {
					IZTLibBase.getInstance().loginQuadaNia("1", "逐鹿中原", true);
				}
				break;

			}
		}

	};

	public void onClick(View v) {
		int id = v.getId();
		// Branches are tested in order and the first matching id wins; an id that matches none
		// does nothing.
		if (id == getResourceId("id", "quadania_test_btn_login")) {
			IZTLibBase.getInstance().loginQuadaNia("1", "逐鹿中原", true);
		} else if (id == getResourceId("id", "quadania_test_btn_pay")) {
			// Pay needs a logged-in user; the zone id is set before the order is built, here with
			// an amount of 100 and an empty extra string.
			if (IZTLibBase.getInstance().isLogined()) {
				IZTLibBase.getInstance().setZoneId("1");
				ZTPayInfo payInfo = new ZTPayInfo();
				payInfo.setAmount(100);
				payInfo.setExtra("");
				IZTLibBase.getInstance().payQuadaNia(payInfo);
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
		} else if (id == getResourceId("id", "quadania_test_btn_switchaccount")) {
			IZTLibBase.getInstance().switchAccountQuadaNia();
		}
		else if (id == getResourceId("id", "quadania_test_btn_antiaddictionquery")) {
			// accid and game_id come from the SDK's static user info.
			IZTLibBase.getInstance().saveZoneId(IZTLibBase.getUserInfo().get("accid"), IZTLibBase.getUserInfo().get("game_id"), "1");
		}
		else if (id == getResourceId("id", "quadania_test_btn_toolbar")) {
			// The result arrives asynchronously in callBack, which only logs the returned Bundle.
			IZTLibBase.getInstance().getZoneIdforServices(IZTLibBase.getUserInfo().get("accid"), IZTLibBase.getUserInfo().get("game_id"), new IZTLibBase.ZTNetCallBack() {
				
				@Override
				public void callBack(Bundle bundle) {
					Log.e("giant", bundle.toString());
				}
			});
		}else if (id == getResourceId("id", "quadania_test_btn_center")) {
			if (IZTLibBase.getInstance().isHasCenterQuadaNia()) {
				IZTLibBase.getInstance().enterCenterQuadaNia();
			}
		} else if (id == getResourceId("id", "quadania_test_btn_quit")) {
			if (IZTLibBase.getInstance().isHasQuitDialog()) {
				IZTLibBase.getInstance().quitQuadaNia();
			}
		} else if (id == getResourceId("id", "quadania_test_btn_joingroup")) {
			IZTLibBase.getInstance().isHasJoinQQGroup();
		}
		else if (id == getResourceId("id", "tokenbtn")) {
			// token button has no action
		}
		else if (id == getResourceId("id", "quadania_test_btn_bindmobile")) {
			IZTLibBase.getInstance().bindMobileQuadaNia();//绑定手机
		}
	}

	/**
	 * Returning true consumes Back so the activity is not finished directly and the SDK quit flow
	 * runs instead; unlike the quit button, this path skips the isHasQuitDialog check.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			IZTLibBase.getInstance().quitQuadaNia();
            return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Each lifecycle override runs the framework step first, then passes the same event to the
	 * SDK.
	 */
	protected void onPause() {
		super.onPause();
		IZTLibBase.getInstance().onPauseQuadaNia();
	}

	protected void onStop() {
		super.onStop();
		IZTLibBase.getInstance().onStopQuadaNia();

	}

	protected void onResume() {
		super.onResume();
		IZTLibBase.getInstance().onResumeQuadaNia();
	}

	protected void onDestroy() {
		super.onDestroy();
		IZTLibBase.getInstance().destroyQuadaNia();
	}

}
