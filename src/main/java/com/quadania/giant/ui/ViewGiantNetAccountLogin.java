/*
 * Builds the account-and-password login screen, wires its buttons to navigation and login calls,
 * and pre-fills it from saved preferences. onCreateView inflates the layout by resource name and
 * attaches the listeners. onInitView then runs to reset the agreement mark, show or hide the
 * mobile-login row from a config flag, and restore the stored account and password. Both the login
 * button and the keyboard's done action go through onLogin. onLogin refuses to log in unless the
 * agreement mark is set, and otherwise hands the typed credentials to the manager's network
 * object.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.QuadaNiaForgetPwActivity;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

/**
 * 功能描述：网游账号登录界面
 */
public class ViewGiantNetAccountLogin extends ViewController {
	/**
	 * Supplies both screen navigation (showNextCache) and the network object that performs quick
	 * and account logins.
	 */
	private ViewControllerManager mViewControllerManager;
	private Activity mActivity;
	EditText user_name;
	EditText user_pw;
	private Button btn_guest, btn_agree;
	private TextView tv_mobile_login, tv_agree;
	private RelativeLayout rel_mobile_login;
	TextView tv_forgetpw;

	public ViewGiantNetAccountLogin(ViewControllerManager mViewControllerManager) {
		super(mViewControllerManager);
		this.mViewControllerManager = mViewControllerManager;
	}

	@Override
	public View onCreateView(final Activity activity) {
		mActivity = activity;
		View currentView = LayoutInflater.from(activity)
				.inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_network_login"), null);
		user_name = currentView.findViewById(ResourceUtil.getId(activity, "user_name"));
		user_pw = currentView.findViewById(ResourceUtil.getId(activity, "user_pw"));
		rel_mobile_login = currentView.findViewById(ResourceUtil.getId(activity, "rel_mobile_login"));

		user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Submitting from the password field logs in as the login button does, agreement
				// check included.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onLogin();
				}
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling for it still runs after onLogin.
				return false;
			}
		});

		Button btn_register = currentView.findViewById(ResourceUtil.getId(activity, "btn_register"));
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileRegister, null);
			}
		});
		Button btn_login = currentView.findViewById(ResourceUtil.getId(activity, "btn_login"));
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLogin();
			}
		});
		// The agreement state lives only in this button's text: "√" means accepted and an empty
		// string means not. onLogin reads this text, and onInitView resets it.
		btn_agree = currentView.findViewById(ResourceUtil.getId(activity, "btn_agree"));
		tv_agree = currentView.findViewById(ResourceUtil.getId(activity, "tv_agree"));
		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGiantMessage dialog = new DialogGiantMessage(activity, "");
				dialog.show();
			}
		});
		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips between the two states. An empty label becomes "√", and any other
				// text becomes empty.
				if (TextUtils.isEmpty(btn_agree.getText().toString())) {
					btn_agree.setText("√");
				} else {
					btn_agree.setText("");
				}
			}
		});
		btn_guest = currentView.findViewById(ResourceUtil.getId(activity, "btn_guest"));
		btn_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guest login skips the agreement check and the typed credentials.
				mViewControllerManager.getmZTGiantNet().giantQuickLogin(false);
			}
		});
		tv_mobile_login = currentView.findViewById(ResourceUtil.getId(activity, "tv_mobile_login"));
		tv_mobile_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileAccountLogin, null);
			}
		});
		tv_forgetpw = currentView.findViewById(ResourceUtil.getId(activity, "tv_forgetpw"));
		tv_forgetpw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current account text goes along as ACCOUNT, which may be empty. FUNCTIONTYPE
				// 1 and TYPE "netgame" tag the request for the started activity.
				Intent intent = new Intent(activity, QuadaNiaForgetPwActivity.class);
				intent.putExtra("FUNCTIONTYPE", 1);
				intent.putExtra("TYPE", "netgame");
				intent.putExtra("ACCOUNT", user_name.getText().toString());
				activity.startActivity(intent);
			}
		});

		return currentView;
	}

	/**
	 * Blocks the request while the agreement mark is empty and shows an alert instead. Otherwise
	 * it sends the raw field texts with no trimming or emptiness check, plus two empty strings and
	 * false.
	 */
	public void onLogin() {
		if (TextUtils.isEmpty(btn_agree.getText().toString())) {
			ZTGiantCommonUtils.showDialogAlert(mActivity, "提示", "勾选用户协议后，才可进行账号注册");
		} else {
			mViewControllerManager.getmZTGiantNet().login_n_js(user_name.getText().toString(),
					user_pw.getText().toString(), "", "", false);
		}
	}

	@Override
	public void onInitView(Activity activity, View currentView) {
		super.onInitView(activity, currentView);
		// The agreement is re-ticked every time the view is initialised, so an earlier untick does
		// not persist.
		btn_agree.setText("√");
		// The isEmpty test guards against a null or empty config value before equals is called.
		// Only the exact value "1" shows the mobile-login row, and anything else, including a
		// missing key, hides it.
		if (!TextUtils.isEmpty(IZTLibBase.getUserInfo().get("config.showmobilelogin"))
				&& IZTLibBase.getUserInfo().get("config.showmobilelogin").equals("1")) {
			rel_mobile_login.setVisibility(View.VISIBLE);
		} else {
			rel_mobile_login.setVisibility(View.GONE);
		}

		// Restores the saved network account and password into the fields. Whatever those
		// preference reads return is set directly as the field text.
		String account = ZTSharedPrefs.getString(activity, "ztnetworkaccount");
		String pw = ZTSharedPrefs.getString(activity, "ztnetworkpw");
		user_name.setText(account);
		user_pw.setText(pw);

	}

	@Override
	protected void onActivityResult(int resultCode, Intent data) {
		super.onActivityResult(resultCode, data);
	}

	@Override
	public Boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
