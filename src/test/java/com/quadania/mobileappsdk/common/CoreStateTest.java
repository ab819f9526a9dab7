/*
 * Checks ZTSharedPrefs on a fresh activity: a missing string reads as "" and a missing boolean as
 * false, putPair stores ints in the preferences file named after the package, and deleteValue
 * makes a string read back as the empty default.
 */
package com.quadania.mobileappsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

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
		// Reads the file directly to prove which file and which type putPair used.
		assertEquals(3, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
				.getInt("network_speed_collect_count", 0));
		ZTSharedPrefs.putPair(activity, "account", "bob");
		ZTSharedPrefs.deleteValue(activity, "account");
		assertEquals("", ZTSharedPrefs.getString(activity, "account"));
	}
}
