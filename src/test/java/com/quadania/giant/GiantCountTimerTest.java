/*
 * Checks GiantCountTimer on a TextView started with 3000 ms in total and 1000 ms ticks. While it
 * runs, the label shows the remaining seconds with the "s" suffix and is not clickable; once the
 * total has passed, it shows the finish text and is clickable again.
 */
package com.quadania.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiantCountTimerTest {
	@Test
	public void labelCountsDownLockedThenUnlocks() {
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		new GiantCountTimer(3000, 1000, label, "s", "重新获取").start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3s", label.getText().toString());
		assertFalse(label.isClickable());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("2s", label.getText().toString());

		// 2.5 s more takes the clock past the 3 s end, so the finish step has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("重新获取", label.getText().toString());
		assertTrue(label.isClickable());
	}
}
