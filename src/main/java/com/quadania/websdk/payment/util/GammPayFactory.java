package com.quadania.websdk.payment.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay session: the parameters the cashier page is opened with, the screen orientation, the
 * pay type, the activities to close when the pay ends and the appid of a wxpay.
 */
public class GammPayFactory {
	/**
	 * One session per process, built eagerly, so getInstance never returns null.
	 */
	private static GammPayFactory instance = new GammPayFactory();

	private Map<String, String> map = new LinkedHashMap<String, String>();
	private List<Activity> activities = new ArrayList<Activity>();
	private boolean mIsHorizontalScreen;
	private int type;
	private String appid;

	private GammPayFactory() {
	}

	public static GammPayFactory getInstance() {
		return instance;
	}

	/** Starts a new session: drops the parameters and resets the type. */
	public void clear() {
		map.clear();
		type = 0;
	}

	public void put(String key, String value) {
		map.put(key, value);
	}

	public String get(String key) {
		return map.get(key);
	}

	/** The live parameter map; changes to it change the session. */
	public Map<String, String> getMap() {
		return map;
	}

	public boolean isHorizontalScreen() {
		return mIsHorizontalScreen;
	}

	public void setHorizontalScreen(boolean isHorizontalScreen) {
		mIsHorizontalScreen = isHorizontalScreen;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Ends the pay: finishes every activity added to the session. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAppid() {
		return appid;
	}

	/**
	 * WXPayEntryBaseActivity reads this when it creates the wxpay API, so it must be set before
	 * the wxpay client answers.
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}
}
