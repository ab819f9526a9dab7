package com.quadania.mobileappsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreStateTest {

	@Test
	public void sharedPrefsDefaultsAndIntsInThePackageFile() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("", ZTSharedPrefs.getString(activity, "LatestVersion"));
		assertFalse(ZTSharedPrefs.getBoolean(activity, "isFirstLogin"));
		ZTSharedPrefs.putPair(activity, "network_speed_collect_count", 3);
		assertEquals(3, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
				.getInt("network_speed_collect_count", 0));
		ZTSharedPrefs.putPair(activity, "account", "bob");
		ZTSharedPrefs.deleteValue(activity, "account");
		assertEquals("", ZTSharedPrefs.getString(activity, "account"));
	}

	@Test
	public void quitReachesListenerWithEmptyJson() {
		final StringBuilder got = new StringBuilder();
		IZTLibBase lib = new IZTLibBase() {
			@Override
			public int getPlatform() {
				return 1;
			}

			@Override
			protected void postPayQuadaNia() {
				throw new UnsupportedOperationException();
			}
		};
		lib.mListener = (what, errcode, json) -> got.append(what + " " + errcode + " " + json);
		lib.quitQuadaNia();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4 0 {}", got.toString());
	}
}
