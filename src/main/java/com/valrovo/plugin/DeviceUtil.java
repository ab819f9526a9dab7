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
	public static float getDensity(Context context){
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// Dividing by 3 makes a density of 3.0 give 1.0, so on a 2.0 screen the base pixel sizes
		// shrink to two thirds.
		return dm.density / 3;
	}
}
