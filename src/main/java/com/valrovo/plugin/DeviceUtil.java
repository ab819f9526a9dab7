package com.valrovo.plugin;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 
 * Tools to get the properties of device
 */
public class DeviceUtil {
	private static DisplayMetrics dm;
	
	/**
	 * get the screen density scaled so that a density of 3 maps to 1
	 * @param context
	 * @return
	 */
	public static float getDesity(Context context){
		dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// Dividing by 3 makes a density of 3.0 give 1.0, so on a 2.0 screen the base pixel sizes
		// shrink to two thirds.
		float tempDesity = (float)dm.density/(float)3;
		return tempDesity;
	}
}
