package com.quadania.websdk.payment.util;

import android.content.Context;

/** Finds the pay module's resources by name. */
public class ReflectUtils {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
