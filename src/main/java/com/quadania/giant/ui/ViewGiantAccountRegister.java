/*
 * Account-name registration screen. onCreateView inflates the form and wires the agreement toggle,
 * a link that opens the license dialog, register, and tabs that switch through the manager to
 * mobile registration or account login. register requires a ticked agreement and non-empty name
 * and password, then sends both to the network layer. On pause, a non-empty user name is cached in
 * shared preferences.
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
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.ZTGiantUtil;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

public class ViewGiantAccountRegister extends ViewController {

    private Activity mActivity;
    private TextView tv_agree;
    /**
     * Its text doubles as the agreement state: "√" means ticked and empty means not ticked.
     */
    private Button btn_agree;
    private EditText user_name;
    private EditText user_pw;
    private Button btn_register;
    private ViewControllerManager mViewControllerManager;

    public ViewGiantAccountRegister(ViewControllerManager manager) {
        super(manager);
        mViewControllerManager = manager;
    }

    @Override
    public View onCreateView(final Activity activity) {
        // Kept for onPause and for the alert in register, which run outside this method.
        mActivity = activity;
        final View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_account_register"), null);
        user_pw = view.findViewById(ResourceUtil.getId(activity, "user_pw"));
        user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard registers just like the button; returning false
                // leaves the event unconsumed, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register(activity);
                }
                return false;
            }
        });
        user_name = view.findViewById(ResourceUtil.getId(activity, "user_name"));
        btn_agree = view.findViewById(ResourceUtil.getId(activity, "btn_agree"));
        tv_agree = view.findViewById(ResourceUtil.getId(activity, "tv_agree"));
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data argument is empty here; the dialog loads the bundled license page in
                // every case.
                DialogGiantMessage dialog = new DialogGiantMessage(activity, "");
                dialog.show();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "√" and empty, e.g. a click on an empty button ticks it and the
                // next click clears it.
                if (TextUtils.isEmpty(btn_agree.getText().toString())) {
                    btn_agree.setText("√");
                } else {
                    btn_agree.setText("");
                }
            }
        });

        TextView tx_mobile_registertab = view.findViewById(ResourceUtil.getId(activity, "tx_mobile_registertab"));
        tx_mobile_registertab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the manager to another controller type, passing no bundle.
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.MobileRegister, null);
            }
        });
        final Button btn_login = view.findViewById(ResourceUtil.getId(activity, "btn_login"));
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewControllerManager.showNextCache(ViewControllerManager.ViewControllerType.NetAccountLogin, null);
            }
        });
        btn_register = view.findViewById(ResourceUtil.getId(activity, "btn_register"));
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(activity);
            }
        });
        return view;
    }

    public void register(final Activity activity) {
        // The agreement is checked first, so an unticked box blocks registration even when both
        // fields are filled.
        if (TextUtils.isEmpty(btn_agree.getText().toString())) {
            ZTGiantCommonUtils.showDialogAlert(mActivity, "提示", "勾选用户协议后，才可进行账号注册");
            return;
        }
        // Each failed validation ends register before any network call; the name is checked before
        // the password.
        if (!ZTGiantUtil.validateToast(activity, user_name.getText().toString(), "用户名不能为空")) {
            return;
        }
        if (!ZTGiantUtil.validateToast(activity, user_pw.getText().toString(), "密码不能为空")) {
            return;
        }
        // The fields are read again here, so the values sent are what they hold at the moment of
        // the call.
        mViewControllerManager.getmZTGiantNet().regist_js(user_name.getText().toString(), user_pw.getText().toString());
    }

    @Override
    public void onInitView(Activity activity, View controllerView) {
        // Ticks the agreement every time the view is initialized, so the screen starts in the
        // agreed state.
        btn_agree.setText("√");
        super.onInitView(activity, controllerView);
    }

    @Override
    protected void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
    }

    @Override
    public Boolean onBackPressed() {
        // Returns false, where the base returns true.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved under CacheAccount only when non-empty, so an empty field leaves an earlier cached
        // name untouched.
        if (!TextUtils.isEmpty(user_name.getText().toString())) {
            ZTSharedPrefs.putPair(mActivity, "CacheAccount", user_name.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
