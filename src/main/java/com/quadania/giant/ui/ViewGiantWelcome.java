/*
 * Shows the post-login welcome screen with the signed-in account. It can enter the game, open
 * account management, or switch accounts. onInitView marks the user as no longer on a first login
 * and picks the account name by last login type. When a bundle was passed, it also starts a
 * five-second countdown that enters the game automatically. Entering manually, pausing the screen,
 * or the countdown finishing are the ways the timer is stopped or consumed.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadania.giant.ViewControllerManager;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

/**
 * 功能描述：登录后的欢迎界面
 */
public class ViewGiantWelcome extends ViewController {

	private ViewControllerManager mViewControllerManager;
	private Button btn_account_manager, btn_account_switch, btn_enter_game;
	private TextView welcome_account;
	/**
	 * Non-null only while an auto-enter countdown started by onInitView may still be running. It
	 * is cleared when the user enters manually or the screen pauses.
	 */
	private CountDownTimer mCountDownTimer;

	public ViewGiantWelcome(ViewControllerManager mViewControllerManager) {
		super(mViewControllerManager);
		this.mViewControllerManager = mViewControllerManager;
	}

	@Override
	public View onCreateView(final Activity activity) {
		View currentView = LayoutInflater.from(activity)
				.inflate(ResourceUtil.getLayoutId(activity, "giant_view_controller_welcome"), null);
		btn_account_manager = currentView.findViewById(ResourceUtil.getId(activity, "btn_account_manager"));
		btn_account_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the enter-center flag, so return from the personal center goes back to
				// this welcome screen rather than closing the activity. It then asks the network
				// layer for the account status.
				ZTSharedPrefs.putPair(activity, "isEnterCenter", false);
				mViewControllerManager.getmZTGiantNet().zt_query_accountStatus();
			}
		});
		btn_account_switch = currentView.findViewById(ResourceUtil.getId(activity, "btn_account_switch"));
		btn_account_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records that a switch was requested before asking the manager to rebuild the
				// login views.
				ZTSharedPrefs.putPair(activity, "isSwitch", true);
				mViewControllerManager.initView(false);
			}
		});
		btn_enter_game = currentView.findViewById(ResourceUtil.getId(activity, "btn_enter_game"));
		btn_enter_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first stops onFinish from calling doEnterGame a second time after a
				// manual entry.
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
					mCountDownTimer = null;
				}
				mViewControllerManager.doEnterGame();
			}
		});
		welcome_account = currentView.findViewById(ResourceUtil.getId(activity, "welcome_account"));
		return currentView;
	}

	@Override
	public void onInitView(Activity activity, View currentView) {
		super.onInitView(activity, currentView);
		// 设置非第一次登陆
		ZTSharedPrefs.putPair(activity, "isFirstLogin", false);
		String lastLoginType = ZTSharedPrefs.getString(activity, "ztlastlogintype");
		if ("1".equals(lastLoginType)) {
			String networkAccount = ZTSharedPrefs.getString(activity, "ztnetworkaccount");
			welcome_account.setText(networkAccount);
		} else {
			String account = ZTSharedPrefs.getString(activity, "account");
			welcome_account.setText(account);
		}
		// The countdown starts only when the controller was given a bundle. Without one, the user
		// must press enter.
		if (getBundle() != null) {
			mCountDownTimer = new CountDownTimer(5000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 4999 ms remaining shows as "4s".
					btn_enter_game.setText("登录游戏(" + millisUntilFinished / 1000 + "s)");
				}

				@Override
				public void onFinish() {
					btn_enter_game.setText("登录游戏");
					mViewControllerManager.doEnterGame();
				}
			};
			mCountDownTimer.start();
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
		// Pausing stops the countdown and restores the plain label, so a hidden screen never
		// auto-enters the game. Resuming does not restart the countdown.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		btn_enter_game.setText("登录游戏");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
