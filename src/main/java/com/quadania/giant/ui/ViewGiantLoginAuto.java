/*
 * Runs an automatic sign-in when the screen is initialised, choosing the path from the stored
 * value "ztlastlogintype". Type "1" replays the stored network account and password through
 * login_n_js. Types "0" and "3" call giantMobileLoginAuto. Any other value switches to the cached
 * MobileRegister controller. In the first two cases txt_account shows the account being used.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

public class ViewGiantLoginAuto extends ViewController{
	private ViewControllerManager mViewControllerManager;  
	/**
	 * Assigned in onCreateView and read in onInitView, so the view must be created before it is
	 * initialised.
	 */
	TextView txt_account;
	

	public ViewGiantLoginAuto(ViewControllerManager vcm) {
		super(vcm);
		mViewControllerManager=vcm;
	}

	@Override
	public View onCreateView(Activity activity) {
		
		View v = LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutId(activity,"giant_view_controller_login_auto"), null);
		txt_account= v.findViewById(ResourceUtil.getId(activity,"txt_account"));

        return v;
	}

	@Override
	public void onInitView(final Activity activity, View controllerView) {
		super.onInitView(activity, controllerView);
		String lastLoginType = ZTSharedPrefs.getString(
				activity, "ztlastlogintype");
		String account = ZTSharedPrefs.getString(
				activity, "account");
		// In this branch the account is read again from "ztnetworkaccount", so the label shows
		// that account rather than the generic "account" value.
		if("1".equals(lastLoginType)) {//网通账号登录
			account = ZTSharedPrefs.getString(activity, "ztnetworkaccount");
			String pw = ZTSharedPrefs.getString(activity, "ztnetworkpw");
			mViewControllerManager.getmZTGiantNet().login_n_js(account, pw,
					"", "", true);
			txt_account.setText(account);
		} else if ("0".equals(lastLoginType)
				|| "3".equals(lastLoginType)) {
			mViewControllerManager.getmZTGiantNet().giantMobileLoginAuto();
			txt_account.setText(account);
		}else {
			mViewControllerManager.showNextCache(
					ViewControllerManager.ViewControllerType.MobileRegister, null);
		}
	}
	@Override
	protected void onActivityResult(int resultCode, Intent data) {
		super.onActivityResult(resultCode, data);
	}
	
	
	@Override
	public Boolean onBackPressed() {
		// Returns false here, while the mobile account login screen returns true; what each result
		// does is decided by the caller.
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
