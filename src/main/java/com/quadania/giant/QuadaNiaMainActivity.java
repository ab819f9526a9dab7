package com.quadania.giant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quadania.giant.ui.ViewGiantBindPhone;
import com.quadania.giant.ui.ViewGiantUserCenter;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;

/**
 * The SDK's screens (login, user centre, bind phone): ViewControllerManager shows them in this
 * activity's root view. Started with "bundle_key_bindmobile" it opens the bind page, after
 * ZTLibGiant enters the user centre the centre, otherwise the login.
 */
public class QuadaNiaMainActivity extends Activity {
	private ViewControllerManager mViewControllerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Root view from the layout looked up by name. ViewControllerManager places every screen
		// inside it.
		ViewGroup container = (ViewGroup) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_giant_main"), null);
		setContentView(container);

		if (IZTLibBase.getInstance().isLandscape()) {
			// SENSOR_LANDSCAPE exists only from API 9. Older systems get fixed landscape.
			if (Build.VERSION.SDK_INT < 9) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The lib finishes this page through mLoginActivity, which only setActivity sets.
		IZTLibBase.getInstance().setActivity(this);
		mViewControllerManager = ViewControllerManager.newInstance(this, container);

		Intent intent = getIntent();
		if (intent.getBooleanExtra("bundle_key_bindmobile", false)) {
			// A non-null bundle routes the bind result to message 22.
			mViewControllerManager.showNextNoCache(new ViewGiantBindPhone(mViewControllerManager), intent.getExtras());
		} else if (((ZTLibGiant) IZTLibBase.getInstance()).isEnterCenter()) {
			mViewControllerManager.showNextNoCache(new ViewGiantUserCenter(mViewControllerManager), intent.getExtras());
		} else {
			// Login page. bundle_key_autologin, false when absent, is passed on to initView.
			mViewControllerManager.initView(intent.getBooleanExtra("bundle_key_autologin", false));
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is consumed while the shown screen does not allow closing.
		if (mViewControllerManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the shown screen receives results of the activities it started.
		mViewControllerManager.onActivityResult(requestCode, resultCode, data);
	}
}
