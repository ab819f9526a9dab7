/*
 * Looks up resource ids by name at runtime: layouts through ResourceUtil, strings through the
 * app's own package.
 */
package com.quadania.websdk.payment.util;

import android.content.Context;

import com.quadania.mobileappsdk.common.ResourceUtil;

/** Finds the pay module's resources by name. */
public class ReflectUtils {
	public static int getLayoutId(Context context, String name) {
		return ResourceUtil.getLayoutId(context, name);
	}

	public static int getStringId(Context context, String name) {
		// getIdentifier returns 0 when the package has no string of that name.
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
