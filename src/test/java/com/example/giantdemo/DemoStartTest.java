package com.example.giantdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

/** The demo app starts, init reports message 8, and the back key quits through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

	@Test
	public void initThenBackQuits() throws Exception {
		Host host = Host.startDemo();
		// Messages read as "<code> <result> <json>". The first one after start comes from init.
		assertEquals("8 0 {}", host.messages().get(0));
		host.back();
		// Back on the demo quits through the SDK with message 4 and leaves no activity in front.
		assertEquals("4 0 {}", host.message(4));
		assertNull(host.front());
	}
}
