/*
 * Shows a draggable floating bubble over other apps and, on tap, a horizontal menu panel beside
 * it, both as WindowManager overlays. Construction scales the size constants to the screen, builds
 * the four-item panel, adds the bubble and schedules a half-hide five seconds later; each release
 * of the bubble pushes that half-hide back. The bubble, its params, the panel and the attach and
 * show flags are static. As a result, getInstance, onPause, onResume and destory act on the
 * last-constructed instance and do nothing before construction or after destory. onPause removes
 * the overlays and onResume re-adds the bubble at its last position and size.
 */
package com.valrovo.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationSet;
import android.widget.Toast;

import com.valrovo.plugin.FloatWindowItemConst.GFloatWindowItem;
import com.valrovo.plugin.ZTFabImageTip.IZTActionListener;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.InputStream;
import java.util.ArrayList;

public class ZTGiantFab{

	// 像素点
	public static int FAB_IMG_STANDARD = 90; 			// 单张图标片 默认像素
	public static int FAB_STANDARD_WIDTH = 140; 		// 默认宽度(面板view)
	public static int FAB_STANDARD_HEIGHT = 160; 		// 默认高度(面板view)
	/**
	 * Also read by ZTFabTabView's constructor, so it must be scaled before the panel is built, as
	 * the constructor does.
	 */
	public static int PADDING_STANDARD = 50; 			// 默认间隔(面板layout)
	public static int TIP_STANDARD = 70;				// 默认气泡大小
	
	// 全局变量
	private static WindowManager windowManager = null;
	private static Context mContext; // 程序的上下文
	
	// 按钮
	private static ZTFabTabView mFabTabView; 					// 整个面板view
	private static ArrayList<ZTFabTabItem> mTabList; 			// item集合
	private static ZTFabImageTip mBubble; 						// 气泡
	
	private static WindowManager.LayoutParams mParams; 	// 气泡参数
	private static WindowManager.LayoutParams mMenuParams; // 面板参数
	
	/**
	 * True while the menu panel is attached; a click toggles it, and hideHalfView does nothing
	 * while it is set.
	 */
	private static boolean isTabshowing = false; 		// 是否显示菜单
	/**
	 * True while the bubble is attached to the window manager; guards the bubble's addView and
	 * removeView in the lifecycle methods.
	 */
	private static boolean isAdd = false;				// 是否添加
	
	/**
	 * Set by the constructor and cleared by destory; the static lifecycle methods act only while
	 * it is non-null.
	 */
	private static ZTGiantFab mInstance = null;
	
	// 动画
	@SuppressWarnings("unused")
	private AnimationSet mShowAnimatorSet;
	@SuppressWarnings("unused")
	private AnimationSet mHideAnimatorSet;
	
	private float mDensity = 0; 	// 屏幕密度
	private int mScreenW = 0; 	// 屏幕宽度
	private int mScreenH = 0; 	// 屏幕高度
	
	/**
	 * Created without a Looper argument, so it runs on the constructing thread's looper; message 1
	 * triggers the half-hide and other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.e("giant", "handleMessage");
			switch (msg.what) {
			case 1:
				hideHalfView();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	public ZTGiantFab(Context context) {
		mContext = context;
		mInstance = this;
		
		// 根据分辩率，自适应view
		mDensity = DeviceUtil.getDensity(mContext);

		// Each value is scaled from the literal default rather than from the current value, so
		// building again does not compound. The cast truncates: density 2.0 gives a factor of
		// 0.667 and a height of (int)106.67 = 106.
		FAB_IMG_STANDARD = (int) (mDensity * 90);
		FAB_STANDARD_WIDTH = (int) (mDensity * 140);
		FAB_STANDARD_HEIGHT = (int) (mDensity * 160);
		PADDING_STANDARD = (int) (mDensity * 50);
		
		
		// 得到屏幕的宽度和高度
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Only the width is used, by updateViewLayoutMenu, to choose the side on which the
			// panel opens.
			mScreenW = dm.widthPixels;
			mScreenH = dm.heightPixels;
		} catch (Exception e) {
			Log.e("giant", "initScreen");
		}

		
		// The half-hide posted below reads mParams and mBubble, which initFabTabTip creates.
		initFabTabView();
		initFabTabTip();

		handler.sendEmptyMessageDelayed(1, 5000);
	}

	
	/**
	 * 滑动隐藏
	 */
	private void hideHalfView() {
		// x = -1 doubles as the half-hidden marker: the bubble's onClick treats any negative x as
		// a request to restore rather than to open the menu.
		if (null != mInstance && !isTabshowing && isAdd) {
			mParams.x = -1;
			switchBackground(false);
			updateViewLayoutTip();
		}
	}

	/**
	 * 回收内存
	 */
	public static void destory() {
		if (null != mInstance) {

			mInstance.handler.removeCallbacksAndMessages(null);

			// 气泡可能已在onPause中移除
			if (isAdd) {
				// Removes only what the flags say is attached, since removeView on a view that is
				// not attached throws.
				windowManager.removeView(mBubble);
			}
			if (isTabshowing) {
				windowManager.removeView(mFabTabView);
				isTabshowing = !isTabshowing;
			}

			// After this, getInstance returns null, and onPause and onResume do nothing until a
			// new ZTGiantFab is built.
			mInstance = null;
		}
	}

	/**
	 * 移除图标
	 */
	public static void onPause() {
		Log.d("giant", "onPause");
		if (null != mInstance && isAdd) {

			// Cancels the pending half-hide; onResume schedules a fresh one.
			mInstance.handler.removeCallbacksAndMessages(null);

			windowManager.removeView(mBubble);
			if (isTabshowing) {
				isTabshowing = !isTabshowing;
				windowManager.removeView(mFabTabView);
			}
			isAdd = false;
		}
	}

	/**
	 * 显示图标
	 */
	public static void onResume() {
		Log.d("giant", "onResume");
		if (null != mInstance && !isAdd) {

			mInstance.handler.sendEmptyMessageDelayed(1, 5000);

			// Re-adds the bubble with the stored mParams, so it returns at its last position and
			// size, half-hidden or not.
			windowManager.addView(mBubble, mParams);
			isAdd = true;
		}
	}

	/**
	 * 获取图片资源
	 * 
	 * @param fileName
	 * @return
	 */
	public static Drawable getAssets(String fileName) {
		// Stays null if the asset cannot be opened or decoded, or if mContext is still unset; the
		// exception is printed, not thrown.
		BitmapDrawable drawable = null;
		try {
			AssetManager assetManager = mContext.getAssets();
			InputStream is = assetManager.open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	@SuppressLint("NewApi")
	public void initFabTabView() {

		// 计算控件个数,生成相应控件
		mMenuParams = new WindowManager.LayoutParams();
		mMenuParams.type = LayoutParams.TYPE_PHONE;
		mMenuParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so key input and touches outside the panel go to the
		// windows behind it.
		mMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mMenuParams.x = 0;
		mMenuParams.y = 0;
		mMenuParams.gravity = Gravity.LEFT | Gravity.TOP;
		mMenuParams.windowAnimations = android.R.style.Animation_Toast;

		mFabTabView = new ZTFabTabView(mContext);
		
		Log.d("giant", "ZTGiantFab called");
		
		final ZTFabTabItem itemBbs = new ZTFabTabItem(mContext, "论坛");
		itemBbs.setIconById(mContext.getResources().getIdentifier("giant_float_ppmenu_forum_icon", "drawable", mContext.getPackageName()));
		itemBbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each item records its section in the shared FloatWindowItemConst field before
				// starting GiantFloatWindowActivity.
				FloatWindowItemConst.gFloatWindowItem = GFloatWindowItem.FORUM;
				Intent intent = new Intent(mContext, GiantFloatWindowActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		final ZTFabTabItem itemAccount = new ZTFabTabItem(mContext, "账号");
		itemAccount.setIconById(mContext.getResources().getIdentifier("giant_float_ppmenu_account_icon", "drawable", mContext.getPackageName()));
		itemAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the account item depends on login; without it a short toast is shown and
				// nothing starts.
				if(IZTLibBase.getInstance().isLogined()){
					FloatWindowItemConst.gFloatWindowItem = GFloatWindowItem.ACCOUNT;
					Intent intent = new Intent(mContext, GiantFloatWindowActivity.class);
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		final ZTFabTabItem itemGift = new ZTFabTabItem(mContext, "礼包");
		itemGift.setIconById(mContext.getResources().getIdentifier("giant_float_ppmenu_gifts_icon", "drawable", mContext.getPackageName()));
		itemGift.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FloatWindowItemConst.gFloatWindowItem = GFloatWindowItem.GIFTS;
				Intent intent = new Intent(mContext, GiantFloatWindowActivity.class);
				mContext.startActivity(intent);
				
			}
		});
		
		final ZTFabTabItem itemHelp = new ZTFabTabItem(mContext, "帮助");
		itemHelp.setIconById(mContext.getResources().getIdentifier("giant_float_ppmenu_help_icon", "drawable", mContext.getPackageName()));
		itemHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FloatWindowItemConst.gFloatWindowItem = GFloatWindowItem.HELP;
				Intent intent = new Intent(mContext, GiantFloatWindowActivity.class);
				mContext.startActivity(intent);
				
			}
		});
	

		// 添加
		mTabList = new ArrayList<ZTFabTabItem>();
		// List order becomes the panel's left-to-right order, so account comes first even though
		// it was built second.
		mTabList.add(itemAccount);
		mTabList.add(itemBbs);
		mTabList.add(itemGift);
		mTabList.add(itemHelp);
		mFabTabView.addButtons(mTabList);
	}

	public void initFabTabTip() {
		// 得到窗口服务
		windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		mParams = new WindowManager.LayoutParams();
		mParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
		mParams.format = PixelFormat.RGBA_8888; // 背景透明
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.x = 0;
		mParams.y = 0;
		// Both sides use the panel height, so the bubble is a square; switchBackground halves only
		// the width.
		mParams.width = FAB_STANDARD_HEIGHT;
		mParams.height = FAB_STANDARD_HEIGHT;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;

		try {
			mBubble = new ZTFabImageTip(mContext, "");
			switchBackground(true);

			mBubble.setIZTActionListener(new IZTActionListener() {

				@Override
				public void onMove(MotionEvent event) {
					if (!isTabshowing) {
						// Centres the bubble on the finger in screen coordinates: rawX 500 with a
						// measured width of 106 gives x 447. Skipped while the menu is open, so
						// the panel stays beside the bubble.
						mParams.x = (int) event.getRawX() - mBubble.getMeasuredWidth() / 2;
						mParams.y = (int) event.getRawY() - mBubble.getMeasuredHeight() / 2;

						switchBackground(true);
						updateViewLayoutTip();
					}
				}

				@Override
				public void onClick(MotionEvent event) {
					// A negative x means the bubble is half-hidden or was dragged past the left
					// edge. The first tap only brings it fully back at x 0, and a later tap
					// toggles the menu.
					if (mParams.x < 0) {
						mParams.x = 0;
						switchBackground(true);
						updateViewLayoutTip();
					} else {
						isTabshowing = !isTabshowing;
						if (isTabshowing) {
							showTab();
						} else {
							hideTab();
						}
					}
				}

				@Override
				public void onActionUp(MotionEvent event) {
					// Restarts the five-second countdown on every release, so the bubble
					// half-hides five seconds after the last touch unless the menu is open then.
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessageDelayed(1, 5000);
				}

			});

			// 添加View
			windowManager.addView(mBubble, mParams);

			// Set only after addView returns; if anything above throws, it stays false.
			isAdd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until the first ZTGiantFab is constructed.
	 */
	public static WindowManager queryWindowManager() {
		return windowManager;
	}

	public void showTab() {
		if (mFabTabView != null) {
			// Restores the full-size bubble params and background before the panel is added.
			switchBackground(true);
			updateViewLayoutMenu();
		}
	}

	public void hideTab() {
		if (mFabTabView != null) {
			// Not guarded by isTabshowing; the bubble's onClick flips that flag before calling
			// here.
			windowManager.removeView(mFabTabView);
		}
	}

	private void updateViewLayoutTip() {
		windowManager.updateViewLayout(mBubble, mParams);
	}

	private void updateViewLayoutMenu() {
		/* 得到图标的坐标 */
		int[] position = new int[2];
		// Reads the bubble's on-screen position, so the panel's top lines up with the bubble's
		// top.
		mBubble.getLocationOnScreen(position);
		final int bubbleX = position[0];
		final int bubbleY = position[1];
		mMenuParams.y = bubbleY;
		// The menu's width comes from the tab count, so it is known before the menu is measured.
		int menuWidth = mFabTabView.getChildCount() * FAB_STANDARD_WIDTH + PADDING_STANDARD * 2;

		/* 判断出菜单面板显示的方向 */
		// 右侧
		if (bubbleX + mBubble.getMeasuredWidth() / 2 > mScreenW / 2) {
			// The bubble's centre is right of the screen middle, so the panel opens to its left.
			// At factor 1, four tabs give 4*140 + 2*50 = 660 pixels of width; a bubble at x 900 on
			// a 1080-wide screen puts the panel at x 240.
			mMenuParams.x = bubbleX - menuWidth;
			windowManager.addView(mFabTabView, mMenuParams);
			// 左侧
		} else {
			// Otherwise the panel starts at the bubble's right edge.
			mMenuParams.x = bubbleX + mBubble.getMeasuredWidth();
			windowManager.addView(mFabTabView, mMenuParams);
		}

		// Size is applied after addView. On the first showing the panel is added at the params'
		// default size and resized here; later showings reuse this stored size.
		mMenuParams.width = menuWidth;
		mMenuParams.height = FAB_STANDARD_HEIGHT;
		windowManager.updateViewLayout(mFabTabView, mMenuParams);
	}

	/**
	 * Null before construction and after destory.
	 */
	public static ZTGiantFab getInstance() {
		return mInstance;
	}

	/**
	 * 切換背景
	 * 
	 * @param flag
	 */
	private void switchBackground(boolean flag) {
		// Changes only mParams and the background; a new size reaches the window only when
		// updateViewLayoutTip or addView next uses mParams. For example, a height of 160 gives a
		// half-hidden width of 80.
		if (flag) {
			/* 显示 */
			mParams.width = FAB_STANDARD_HEIGHT;
			mParams.height = FAB_STANDARD_HEIGHT;
			mBubble.setBackgroundResource(mContext.getResources().getIdentifier("quadania_float_show_icon", "drawable", mContext.getPackageName()));
		} else {
			/* 半隐藏 */
			mParams.width = FAB_STANDARD_HEIGHT / 2;
			mParams.height = FAB_STANDARD_HEIGHT;
			mBubble.setBackgroundResource(mContext.getResources().getIdentifier("quadania_float_hide_icon", "drawable", mContext.getPackageName()));
		}
	}

}
