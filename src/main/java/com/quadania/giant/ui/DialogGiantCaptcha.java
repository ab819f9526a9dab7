/*
 * Shows an image captcha before login. The constructor inflates the layout, stores the manager and
 * credentials, and asks the network layer for a captcha image. The callback hides the progress bar
 * and shows the decoded picture. Enter-game sends a login request with the stored name and
 * password, and return dismisses the dialog.
 */
package com.quadania.giant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quadania.giant.ViewControllerManager;
import com.quadania.giant.ZTGiantNet;
import com.quadania.mobileappsdk.common.ResourceUtil;

@SuppressLint("JavascriptInterface")
public class DialogGiantCaptcha extends BaseDialog implements View.OnClickListener {


    ImageView captcha;
    ProgressBar progress;
    private ViewControllerManager mViewControllerManager;
    private String userName;
    private String userPwd;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public DialogGiantCaptcha(final Context context, ViewControllerManager viewControllerManager, String userName, String userpwd) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "giant_view_controller_captcha"), null));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mViewControllerManager = viewControllerManager;
        this.userName = userName;
        this.userPwd = userpwd;
        captcha = findViewById(ResourceUtil.getId(context, "img_captcha"));
        progress = findViewById(ResourceUtil.getId(context, "progress"));
        Button btn_entergame = findViewById(ResourceUtil.getId(context, "btn_entergame"));
        Button btn_return = findViewById(ResourceUtil.getId(context, "btn_return"));
        btn_entergame.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        // The request starts during construction, so the progress bar stays visible until the
        // callback arrives; the callback acts the same for every ZTCallBackType it receives.
        mViewControllerManager.getmZTGiantNet().giantImagecaptcha(new ZTGiantNet.INetCallBack() {
            @Override
            public void callBack(ZTGiantNet.ZTCallBackType ztCallBackType, Bundle bundle) {
                progress.setVisibility(View.GONE);
                captcha.setVisibility(View.VISIBLE);
                // Strips the PNG data-URI prefix so only Base64 text remains, e.g.
                // "data:image/png;base64,AAAA" becomes "AAAA"; if the key is absent, getString
                // returns null and replace throws.
                String image_data = bundle.getString("image_data").replace("data:image/png;base64,", "");
                byte[] decodedString = Base64.decode(image_data, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and setImageBitmap
                // then shows nothing.
                Bitmap bitMap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                captcha.setImageBitmap(bitMap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // IDs are looked up by resource name at runtime through ResourceUtil, so the clicked view
        // is matched by comparing IDs rather than by switching on constants.
        if (v.getId() == ResourceUtil.getId(mContext, "btn_entergame")) {
            mViewControllerManager.getmZTGiantNet().login_n_js(userName, userPwd, "", "", false);
        } else if (v.getId() == ResourceUtil.getId(mContext, "btn_return")) {
            dismiss();
        }
    }
}
