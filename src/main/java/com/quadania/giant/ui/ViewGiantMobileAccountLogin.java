/*
 * Builds the phone account login screen from an inflated layout. Pressing the login button and
 * pressing keyboard Done on the password field both send the current name and password text to
 * login_js. The return button goes back to the cached MobileRegister controller. There are two
 * forgot-password entry points: one pushes a new ViewGiantForgotPw controller without caching, and
 * the other starts QuadaNiaForgetPwActivity. The view fields are set only in onCreateView, so the
 * listeners depend on that call having run.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.QuadaNiaForgetPwActivity;
import com.quadania.mobileappsdk.common.ResourceUtil;

public class ViewGiantMobileAccountLogin extends ViewController{
	private ViewControllerManager mViewControllerManager;  
	

	public ViewGiantMobileAccountLogin(ViewControllerManager vcm) {
		super(vcm);
		mViewControllerManager = vcm;
	}

	EditText user_name;
	EditText user_pw;
	TextView tv_forgetpw;
	@Override
	public View onCreateView(final Activity activity) {
		
		View v = LayoutInflater.from(activity).inflate(
				 ResourceUtil.getLayoutId(activity,"giant_view_controller_mobile_login"), null);
        user_name = v.findViewById(ResourceUtil.getId(activity,"user_name"));
        user_pw = v.findViewById(ResourceUtil.getId(activity,"user_pw"));
        // Done on the password field runs the same login as btn_login.
        user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					mViewControllerManager.getmZTGiantNet().login_js(user_name.getText().toString(), user_pw.getText().toString());
		        }
				// Returning false leaves the action unconsumed, so the keyboard's default Done
				// handling still runs after the login call.
				return false;
			}
		});

        // A fresh ViewGiantForgotPw is built on every click and shown through showNextNoCache, so
        // no earlier instance of it is reused.
        TextView tv_forgot_password = v.findViewById(ResourceUtil.getId(activity,"tv_forgot_password"));
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mViewControllerManager.showNextNoCache(new ViewGiantForgotPw(mViewControllerManager), null);
            }
        });

        Button btn_return = v.findViewById(ResourceUtil.getId(activity, "btn_return"));
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileRegister, null);
            }
        });

        Button btn_login = v.findViewById(ResourceUtil.getId(activity, "btn_login"));
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewControllerManager.getmZTGiantNet().login_js(user_name.getText().toString(), user_pw.getText().toString());
            }
        });


        // This second link is kept as a field, unlike tv_forgot_password, and opens a separate
        // activity instead of a controller.
        tv_forgetpw = v.findViewById(ResourceUtil.getId(activity,"tv_forgetpw"));
		tv_forgetpw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, QuadaNiaForgetPwActivity.class);
				// The extras carry FUNCTIONTYPE 1, a fixed TYPE string and ACCOUNT. ACCOUNT is
				// read from user_name when the link is clicked, so it may be empty.
				intent.putExtra("FUNCTIONTYPE",
						1);
				intent.putExtra("TYPE", "valrovo");
				intent.putExtra("ACCOUNT",user_name.getText().toString());
				activity.startActivity(intent);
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
		// This is the only screen here whose onBackPressed returns true.
		return true;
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
