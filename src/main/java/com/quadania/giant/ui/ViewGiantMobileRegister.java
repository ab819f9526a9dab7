/*
 * Builds the phone registration screen and also serves as the hub for other entry points. Those
 * include account registration, network account login, mobile account login and guest quick login
 * through giantQuickLogin(false). Registration goes through register, which checks the agreement
 * toggle, then the phone number, then the code field, before calling regist_phone_js. Requesting
 * an SMS code passes this instance as the network callback, so callBack starts a countdown on
 * get_verification_code. onInitView depends on views set in onCreateView, and onPause stores the
 * typed phone number.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.giant.GiantCountTimer;
import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.ZTGiantNet;
import com.quadania.giant.ZTGiantUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

//app注册
public class ViewGiantMobileRegister extends ViewController implements ZTGiantNet.INetCallBack{
	private ViewControllerManager mViewControllerManager;
	private Activity mActivity;
	private EditText user_name;
	private EditText user_pw;
	private TextView get_verification_code;
	private TextView tv_agree;
	private Button btn_agree;

	private Button btn_register;
	TextView tv_mobile_login;
	private Button btn_guest;
	/**
	 * Can be set through setmICallBack, but the SMS request passes this instance rather than this
	 * field.
	 */
	public ZTGiantNet.INetCallBack mICallBack;
	/**
	 * Shown or hidden in onInitView according to the "config.showmobilelogin" user-info entry.
	 */
	private RelativeLayout rel_mobile_login;


	public void setmICallBack(ZTGiantNet.INetCallBack mICallBack) {
		this.mICallBack = mICallBack;
	}

	public ViewGiantMobileRegister(ViewControllerManager vcm) {
		super(vcm);
		mViewControllerManager = vcm;
	}

	@Override
	public View onCreateView(final Activity activity) {
		mActivity = activity;

		View v = LayoutInflater.from(activity).inflate(
				 ResourceUtil.getLayoutId(activity,"giant_view_controller_mobile_register"), null);

		user_pw = v.findViewById(ResourceUtil.getId(activity,"user_pw"));
				rel_mobile_login = v.findViewById(ResourceUtil
				.getId(activity, "rel_mobile_login"));
		// Done on the code field calls register, the same as btn_register.
		user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo. IME_ACTION_DONE){
                    register(activity);
		        }
				return false;
			}
		});
        user_name = v.findViewById(ResourceUtil.getId(activity,"user_name"));
        btn_agree = v.findViewById(ResourceUtil.getId(activity,"btn_agree"));
		tv_agree = v.findViewById(ResourceUtil.getId(activity, "tv_agree"));
        get_verification_code = v.findViewById(ResourceUtil.getId(activity,"get_verification_code"));
        get_verification_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When validateToast returns false, the SMS request is skipped.
				if(!ZTGiantUtil.validateToast(activity,user_name.getText().toString(),"手机号不能为空")) {
					return;
				}
				
				// The "register" argument and this callback tie the SMS reply to callBack below,
				// which starts the resend countdown.
				mViewControllerManager.getmZTGiantNet().phone_sms_js(user_name.getText().toString(), "register", ViewGiantMobileRegister.this);
			}
		});
        
        tv_agree.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
        		DialogGiantMessage dialog = new DialogGiantMessage(activity, "");
        		dialog.show();
        	}
        });
		
		// The button's text holds the agreement state. "√" means agreed and empty means not
		// agreed, and each click flips it; register reads this text rather than a separate flag.
		btn_agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(TextUtils.isEmpty(btn_agree.getText().toString())) {
						btn_agree.setText("√");
				} else {
					btn_agree.setText("");
				}
			}
		});
        
        TextView tx_account_registtab = v.findViewById(ResourceUtil.getId(activity,"tx_account_registtab"));
        tx_account_registtab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.UserRegister, null);
			}
		});
        
        Button btn_login = v.findViewById(ResourceUtil.getId(activity,"btn_login"));
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.NetAccountLogin,null);
            }
        });

		btn_register = v.findViewById(ResourceUtil.getId(activity,"btn_register"));
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				register(activity);
			}
		});
		tv_mobile_login = v.findViewById(ResourceUtil.getId(activity,"tv_mobile_login"));
        tv_mobile_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileAccountLogin, null);
            }
        });

		btn_guest = v.findViewById(ResourceUtil.getId(activity,"btn_guest"));
		btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewControllerManager.getmZTGiantNet().giantQuickLogin(false);
            }
        });
       
        return v;
	}
	/**
	 * The checks run in a fixed order and stop at the first failure: agreement, then phone, then
	 * code. The request is only sent when all three pass.
	 */
	public void register(Activity activity) {
		// The agreement failure shows a dialog on mActivity, while the field failures show toasts
		// on the passed activity.
		if(TextUtils.isEmpty(btn_agree.getText().toString())) {
			ZTGiantCommonUtils.showDialogAlert(mActivity,"提示", "勾选用户协议后，才可进行账号注册");
			return;
		}
		if(!ZTGiantUtil.validateToast(activity,user_name.getText().toString(),"手机号不能为空")) {
			return;
		}
		if(!ZTGiantUtil.validateToast(activity,user_pw.getText().toString(),"验证码不能为空")) {
			return;
		}
		// user_pw holds the code here, as its validation message shows, and is sent as the second
		// argument.
		mViewControllerManager.getmZTGiantNet().regist_phone_js(user_name.getText().toString(), user_pw.getText().toString());

	}
	@Override
	public void onInitView(Activity activity, View controllerView) {
		// The agreement is set to checked every time onInitView runs, which overrides an earlier
		// uncheck.
		btn_agree.setText("√");
		String string_showmobilelogin = IZTLibBase.getUserInfo().get(
				"config.showmobilelogin");
		// Only the exact string "1" shows the row. A null, empty or any other value hides it.
		if (!TextUtils.isEmpty(string_showmobilelogin)
				&& string_showmobilelogin.equals("1")) {
			rel_mobile_login.setVisibility(View.VISIBLE);
		} else {
			rel_mobile_login.setVisibility(View.GONE);
		}
		// super is called after the local setup here, whereas the other controllers call it first.
		super.onInitView(activity, controllerView);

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
		// Only a non-empty phone number is written to "CacheAccount", so clearing the field keeps
		// the previously stored value.
		if(!TextUtils.isEmpty( user_name.getText().toString())){
			ZTSharedPrefs.putPair(mActivity, "CacheAccount",  user_name.getText().toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType, Bundle bundle) {
		// The callback type is ignored. lock_time is read as a whole number of seconds, and a
		// missing or non-numeric value makes Integer.valueOf throw.
		String lock_time = bundle.getString("lock_time");
		// For example, lock_time "60" gives 60 × 1000 = 60000 plus 1000L to a new timer bound to
		// get_verification_code; each reply creates its own timer.
		GiantCountTimer giantCountTimer = new GiantCountTimer(Integer.valueOf(lock_time) * 1000, 1000L, get_verification_code, "", "重新获取");
		giantCountTimer.start();
	}
}
