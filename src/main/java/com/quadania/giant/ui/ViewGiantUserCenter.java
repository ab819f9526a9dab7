/*
 * Shows the personal center after login and decides which account actions are offered. The
 * decision uses the last login type from preferences and the flags in the controller's bundle.
 * onCreateView wires the bind-phone, change-password, logout and return buttons. onInitView sets
 * their visibility and enabled state. The shared "isEnterCenter" preference decides whether return
 * closes the activity or goes back to the welcome screen, and logout and return both clear it.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

/**
 * 功能描述：个人中心
 */
public class ViewGiantUserCenter extends ViewController {
	private ViewControllerManager mViewControllerManager;
	private Button btn_logout, btn_bind_phone, btn_modify_pw, btn_return;
	private TextView tv_bind_phone;
	private LinearLayout lin_bind;
	/**
	 * Defaults that onInitView overwrites from the last login type.
	 */
	private String account = "", type = "valrovo";

	public ViewGiantUserCenter(ViewControllerManager mViewControllerManager) {
		super(mViewControllerManager);
		this.mViewControllerManager = mViewControllerManager;
	}

	@Override
	public View onCreateView(final Activity activity) {
		View currentView = LayoutInflater.from(activity)
				.inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_user_center"), null);
		tv_bind_phone = currentView.findViewById(ResourceUtil.getId(activity, "tv_bind_phone"));
		lin_bind = currentView.findViewById(ResourceUtil.getId(activity, "lin_bind"));
		btn_bind_phone = currentView.findViewById(ResourceUtil.getId(activity, "btn_bind_phone"));
		btn_bind_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewControllerManager.showNextNoCache(new ViewGiantBindPhone(mViewControllerManager), null);
			}
		});
		btn_logout = currentView.findViewById(ResourceUtil.getId(activity, "btn_logout"));
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the enter-center flag before logging out, so a later return does not take
				// the close-activity path.
				ZTSharedPrefs.putPair(activity, "isEnterCenter", false);
				mViewControllerManager.logout();
			}
		});
		btn_modify_pw = currentView.findViewById(ResourceUtil.getId(activity, "btn_modify_pw"));
		btn_modify_pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewControllerManager.showNextNoCache(new ViewGiantModifyPw(mViewControllerManager), null);
			}
		});
		btn_return = currentView.findViewById(ResourceUtil.getId(activity, "btn_return"));
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the center was entered with "isEnterCenter" set, return clears the flag and
				// calls finishActivityNotify. Otherwise it opens a new welcome screen.
				if (ZTSharedPrefs.getBoolean(activity, "isEnterCenter")) {
					ZTSharedPrefs.putPair(activity, "isEnterCenter", false);
					mViewControllerManager.finishActivityNotify();
				} else {
					mViewControllerManager.showNextNoCache(new ViewGiantWelcome(mViewControllerManager), null);
				}

			}
		});
		return currentView;
	}

	@Override
	public void onInitView(final Activity activity, View currentView) {
		super.onInitView(activity, currentView);
		// A last login type of "1" selects the network-game account. Any other value, including
		// null, uses the plain "account" preference.
		String lastLoginType = ZTSharedPrefs.getString(activity, "ztlastlogintype");
		if ("1".equals(lastLoginType)) {
			account = ZTSharedPrefs.getString(activity, "ztnetworkaccount");
			type = "netgame";
		} else {
			account = ZTSharedPrefs.getString(activity, "account");
			type = "valrovo";
		}
		// Binding a phone and changing the password are handled only for types "1" and "0". Any
		// other type hides all three controls below.
		if ("1".equals(lastLoginType) || "0".equals(lastLoginType)) {
			Bundle bundle = getBundle();
			// With no bundle, both buttons are disabled, but their visibility is left as the
			// layout set it.
			if (bundle == null) {
				btn_modify_pw.setEnabled(false);
				btn_bind_phone.setEnabled(false);
			} else {
					// A missing key reads as not bound and as quick-registered. So an empty bundle
					// shows the bind button and greys out password change.
					boolean is_bind = bundle.getBoolean("is_bind", false);
					boolean from_quick_register = bundle.getBoolean("from_quick_register", true);
					bundle.getBoolean("idcard", true);
					// A bound phone hides the bind button and shows the bound number. Password
					// change is allowed only if the account did not come from quick registration.
					if (is_bind) {
						String mobile = bundle.getString("mobile");
						btn_bind_phone.setVisibility(View.GONE);
						lin_bind.setVisibility(View.VISIBLE);
						tv_bind_phone.setText(mobile);
						if(from_quick_register){
							btn_modify_pw.setEnabled(false);
							btn_modify_pw.setTextColor(Color.GRAY);
						}else{
							btn_modify_pw.setEnabled(true);
							btn_modify_pw.setTextColor(Color.WHITE);
						}
					} else {
						// For an unbound account, a quick-registered one is offered phone binding
						// with password change disabled. A normal one gets password change and
						// neither bind control.
						if (from_quick_register) {
							btn_modify_pw.setEnabled(false);
							btn_modify_pw.setTextColor(Color.GRAY);
							btn_bind_phone.setVisibility(View.VISIBLE);
							lin_bind.setVisibility(View.GONE);
						}else{
							btn_modify_pw.setEnabled(true);
							btn_modify_pw.setTextColor(Color.WHITE);
							btn_bind_phone.setVisibility(View.GONE);
							lin_bind.setVisibility(View.GONE);
						}
					}
			}
			
		} else {
			// 隐藏绑定手机和修改密码
			lin_bind.setVisibility(View.GONE);
			btn_bind_phone.setVisibility(View.GONE);
			btn_modify_pw.setVisibility(View.GONE);
		}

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
