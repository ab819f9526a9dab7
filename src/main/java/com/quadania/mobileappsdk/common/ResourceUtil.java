/*
 * Both lookups go through Resources.getIdentifier by type and name; a name with no match gives 0,
 * which callers receive as is.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * Finds resources by name in the app's package.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
