/*
 * Password-reset-by-phone screen. The get-code text asks the network layer for a reset code with
 * this object as callback, and the reply starts a countdown on that text. Done on the new-password
 * field and the OK button both send the number, code and new password in one changepwd_js call.
 * Return switches to the mobile account login controller.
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

import com.quadania.giant.GiantCountTimer;
import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.ZTGiantNet;
import com.quadania.mobileappsdk.common.ResourceUtil;

public class ViewGiantForgotPw extends ViewController implements ZTGiantNet.INetCallBack {

    private EditText user_mobile;
    private EditText verification_code;
    private EditText user_newpw;
    private Button btn_ok;
    private Button btn_return;
    private TextView get_verification_code;
    private ViewControllerManager mViewControllerManager;
    public ZTGiantNet.INetCallBack mICallBack;

    public void setmICallBack(ZTGiantNet.INetCallBack mICallBack) {
        this.mICallBack = mICallBack;
    }

    public ViewGiantForgotPw(ViewControllerManager manager) {
        super(manager);
        mViewControllerManager = manager;
    }

    @Override
    public View onCreateView(final Activity activity) {
        final View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_forgotpassword"), null);
        user_mobile = view.findViewById(ResourceUtil.getId(activity, "user_mobile"));
        verification_code = view.findViewById(ResourceUtil.getId(activity, "verification_code"));
        user_newpw = view.findViewById(ResourceUtil.getId(activity, "user_newpw"));
        user_newpw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the new-password field sends the same request as OK, using the three
                // fields as they stand at that moment; returning false keeps the keyboard's
                // default action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mViewControllerManager.getmZTGiantNet().changepwd_js(user_mobile.getText().toString(), verification_code.getText().toString(), user_newpw.getText().toString());
                }
                return false;
            }
        });
        btn_ok = view.findViewById(ResourceUtil.getId(activity, "btn_ok"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read at click time and passed in the order number, code,
                // new password.
                mViewControllerManager.getmZTGiantNet().changepwd_js(user_mobile.getText().toString(), verification_code.getText().toString(), user_newpw.getText().toString());
            }
        });
        btn_return = view.findViewById(ResourceUtil.getId(activity, "btn_return"));
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return always targets the MobileAccountLogin controller, passing no bundle.
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileAccountLogin, null);
            }
        });
        get_verification_code = view.findViewById(ResourceUtil.getId(activity, "get_verification_code"));
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed; passing this routes the reply to callBack below.
                mViewControllerManager.getmZTGiantNet().findkeyRequest_js(user_mobile.getText().toString(), ViewGiantForgotPw.this);
            }
        });
        return view;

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
        // Returns false, unlike the base default of true.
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

    @Override
    public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType, Bundle bundle) {
        // The 60000L and 1000L values are fixed, so every reply starts the same timer whatever its
        // type or bundle; each reply creates and starts a new timer object.
        GiantCountTimer countTimer = new GiantCountTimer(60000L, 1000L, get_verification_code, "重新获取");
        countTimer.start();
    }
}
