/*
 * Phone-binding screen. The user enters a mobile number, requests an SMS code through the network
 * layer with this object as callback, then submits the number and code. The callback starts a
 * countdown on the get-code text using the lock time in the reply. Whether a bundle was set
 * selects the mode: it becomes a flag on the bind request and decides what the return button does.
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
import com.quadania.giant.ZTGiantUtil;
import com.quadania.mobileappsdk.common.ResourceUtil;

public class ViewGiantBindPhone extends ViewController implements ZTGiantNet.INetCallBack {

    private EditText user_mobile;
    private EditText verification_code;
    private Button btn_ok;
    private Button btn_return;
    private TextView get_verification_code;
    private ViewControllerManager mViewControllerManager;
    public ZTGiantNet.INetCallBack mICallBack;

    public void setmICallBack(ZTGiantNet.INetCallBack mICallBack) {
        this.mICallBack = mICallBack;
    }

    public ViewGiantBindPhone(ViewControllerManager manager) {
        super(manager);
        mViewControllerManager = manager;
    }

    @Override
    public View onCreateView(final Activity activity) {
        final View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_telbind"), null);
        user_mobile = view.findViewById(ResourceUtil.getId(activity, "user_mobile"));
        verification_code = view.findViewById(ResourceUtil.getId(activity, "verification_code"));
        verification_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the code field submits the same bind request as the OK button; returning
                // false keeps the keyboard's default action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bindPhone(activity);
                }
                return false;
            }
        });
        btn_ok = view.findViewById(ResourceUtil.getId(activity, "btn_ok"));
        get_verification_code = view.findViewById(ResourceUtil.getId(activity, "get_verification_code"));
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number is needed to request a code; an empty number shows an alert and
                // sends nothing.
                if (!ZTGiantUtil.validateAlert(activity, user_mobile.getText().toString(), "手机号不能为空")) {
                    return;
                }
                // Passing this routes the server's reply to callBack below.
                mViewControllerManager.getmZTGiantNet().zt_phone_sms_js(user_mobile.getText().toString(), ViewGiantBindPhone.this);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone(activity);
            }
        });
        btn_return = view.findViewById(ResourceUtil.getId(activity, "btn_return"));
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bundle, the manager is notified through finishBindMobileNotify(2);
                // without one, the account status is queried instead.
                if (getBundle() != null) {
                    mViewControllerManager.finishBindMobileNotify(2);
                } else {
                    mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
                }
            }
        });
        return view;

    }

    public void bindPhone(Activity activity) {
        // The number is checked before the code, so when both are empty only the number alert
        // shows.
        if (!ZTGiantUtil.validateAlert(activity, user_mobile.getText().toString(), "手机号不能为空")) {
            return;
        }

        if (!ZTGiantUtil.validateAlert(activity, verification_code.getText().toString(), "验证码不能为空")) {
            return;
        }


        // The last argument is true exactly when a bundle was set, the same test the return button
        // uses.
        mViewControllerManager.getmZTGiantNet().zt_bind_phone_js(user_mobile.getText().toString(), verification_code.getText().toString(), getBundle() != null);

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
        // lock_time comes from the SMS request's reply and is read as whole seconds.
        String lock_time = bundle.getString("lock_time");
        // E.g. "60" gives 60 * 1000 = 60000, passed with 1000L and the get-code view to
        // GiantCountTimer; a missing or non-numeric value makes Integer.valueOf throw. Each reply
        // creates and starts a new timer.
        GiantCountTimer countTimer = new GiantCountTimer(Integer.valueOf(lock_time) * 1000, 1000L, get_verification_code, "", "重新获取");
        countTimer.start();
    }
}
