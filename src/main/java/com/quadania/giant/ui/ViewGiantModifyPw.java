/*
 * Builds the change-password screen with old and new password fields. Both keyboard Done on the
 * new-password field and the OK button read "ztlastlogintype" at that moment. They send the two
 * passwords to changePwd_js when the type is "3", and to zt_changePwd_js otherwise. Every one of
 * those calls gets a callback that runs zt_query_accountStatus, whatever the result type or
 * bundle. The return button runs zt_query_accountStatus directly without changing anything.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.ZTGiantNet;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

public class ViewGiantModifyPw extends ViewController{
	private ViewControllerManager mViewControllerManager;  

	public ViewGiantModifyPw(ViewControllerManager vcm) {
		super(vcm);
		mViewControllerManager = vcm;
	}

	private EditText user_oldpw;
	private EditText user_newpw;
	private Button btn_ok;
	private Button btn_return;
	@Override
	public View onCreateView(final Activity activity) {
		
		View v = LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutId(activity,"giant_view_controller_modifypassword"), null);
		user_oldpw = v.findViewById(ResourceUtil.getId(activity,"user_oldpw"));
        user_newpw = v.findViewById(ResourceUtil.getId(activity,"user_newpw"));
        user_newpw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The login type is read when the action fires rather than at creation, so a later
				// change to the stored value is picked up.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					String lastLoginType = ZTSharedPrefs.getString(
							activity, "ztlastlogintype");
					// Only the exact value "3" takes this path; null, missing or any other value
					// goes to zt_changePwd_js.
					if("3".equals(lastLoginType)) {
						mViewControllerManager.getmZTGiantNet().changePwd_js(user_oldpw.getText().toString(), 
								user_newpw.getText().toString(), new ZTGiantNet.INetCallBack() {

									// The callback ignores both ztCallBackType and the bundle, so
									// the status query follows both success and failure alike.
									@Override
									public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType,
														 Bundle bundle) {
										mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
									}
								});
					} else {
						mViewControllerManager.getmZTGiantNet().zt_changePwd_js(user_oldpw.getText().toString(), 
								user_newpw.getText().toString(), new ZTGiantNet.INetCallBack() {

									@Override
									public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType,
														 Bundle bundle) {
										mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
									}
								});
					}

		        }
				// Returning false leaves the Done action to the keyboard's default handling as
				// well.
				return false;
			}
		});
        btn_ok = v.findViewById(ResourceUtil.getId(activity,"btn_ok"));
        // Repeats the Done-action logic line for line, so a change to one path has to be made in
        // both.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				String lastLoginType = ZTSharedPrefs.getString(
						activity, "ztlastlogintype");
				if("3".equals(lastLoginType)) {
					mViewControllerManager.getmZTGiantNet().changePwd_js(user_oldpw.getText().toString(),
							user_newpw.getText().toString(), new ZTGiantNet.INetCallBack() {

								@Override
								public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType,
														 Bundle bundle) {
									mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
								}
							});
				} else {
					mViewControllerManager.getmZTGiantNet().zt_changePwd_js(user_oldpw.getText().toString(),
							user_newpw.getText().toString(), new ZTGiantNet.INetCallBack() {

								@Override
								public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType,
														 Bundle bundle) {
									mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
								}
							});
				}
           }
        });
        
        btn_return = v.findViewById(ResourceUtil.getId(activity,"btn_return"));
        // Leaving this screen does not go through showNextCache; it only asks
        // zt_query_accountStatus, the same step each password callback ends with.
        btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
			}
		});
        
        return v;
	}

	@Override
	public void onInitView(Activity activity, View controllerView) {
		super.onInitView(activity, controllerView);

	}
	@Override
	protected void onActivityResult(int resultCode, Intent data) {
		super.onActivityResult(resultCode, data);
	}
	
	
	@Override
	public Boolean onBackPressed() {
		// Returns false, matching the auto-login and registration screens.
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
