/*
 * Tests the game's floating toolbar under Robolectric. Before each test a fresh demo host is
 * started and the toolbar is shown with the call "toolBarQuadaNia", and after each test it is
 * hidden again with "hideToolBar". The tests tap, drag and wait, then check the host's screen
 * text, where each floating window is a line with its position, size and drawable and is followed
 * by its items. They also check toasts, the front activity and the "giant" log tag.
 */
package com.valrovo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.host.Host;

/** The floating toolbar, as the game starts it from the demo app. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
	private Host host;

	@Before
	public void show() throws Exception {
		host = Host.startDemo();
		host.call("toolBarQuadaNia");
	}

	@After
	public void hide() throws Exception {
		host.call("hideToolBar");
	}

	/**
	 * ShadowLog records the android.util.Log calls made under Robolectric, so this is true once
	 * any message under tag "giant" contains text.
	 */
	private boolean logged(String text) {
		return ShadowLog.getLogsForTag("giant").stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void bubbleHalfHidesOpensTheMenuAndMoves() {
		assertTrue(host.screen().contains("[floating window at 0,0 53x53 quadania_float_show_icon]"));
		host.waitSeconds(5);
		// After five idle seconds the bubble tucks against the edge: it moves from x 0 to x -1 and
		// shrinks from 53 to 26 wide, with the hide icon.
		assertTrue(host.screen().contains("[floating window at -1,0 26x53 quadania_float_hide_icon]"));
		// A first tap on a tucked bubble only restores it, so the menu stays shut until the second
		// tap.
		host.tap("floating");
		assertTrue(host.screen().contains("quadania_float_show_icon]"));
		assertFalse(host.screen().contains("帮助"));
		host.tap("floating");
		assertTrue(host.screen().contains("[floating window at 53,0 216x53 quadania_giantfloatbg]\n  账号\n  论坛\n  礼包\n  帮助"));
		host.tap("floating");
		assertFalse(host.screen().contains("帮助"));
		// Dragging to 100,200 places the bubble at 75,175, 25 left of and above the drag point.
		host.drag("floating", 100, 200);
		assertTrue(host.screen().contains("[floating window at 75,175 53x53 quadania_float_show_icon]"));
	}

	@Test
	public void menuOpensLeftOfABubbleOnTheRight() {
		// With the same offset the bubble lands at 225,75, so the 216-wide menu opens at 225 - 216
		// = 9, ending at the bubble's left edge.
		host.drag("floating", 250, 100);
		host.tap("floating");
		// The screen text is passed as the failure message, so a failed check shows the real
		// layout.
		assertTrue(host.screen(), host.screen().contains("[floating window at 9,75 216x53 quadania_giantfloatbg]"));
	}

	@Test
	public void menuItemsOpenTheirPages() {
		host.tap("floating");
		host.tap("礼包");
		// Gifts (礼包) and help (帮助) open pages in this activity. giant_float_close shuts it before
		// the bubble is tapped again.
		assertTrue(host.screen().startsWith("[GiantFloatWindowActivity]"));
		assertTrue(host.screen().contains("web page: http://help.example/gifts"));
		host.tap("giant_float_close");
		host.tap("floating");
		host.tap("帮助");
		assertTrue(host.screen().contains("web page: http://help.example/help"));
		host.tap("giant_float_close");
		host.tap("floating");
		host.tap("论坛");
		// The forum (论坛) opens no page on screen, so only its log line is checked.
		assertTrue(logged("openBBS"));
	}

	@Test
	public void accountItemOpensTheUserCentreOnceLoggedIn() throws Exception {
		host.tap("floating");
		host.tap("账号");
		// Before login, the account item (账号) gives the toast "please log in first" and leaves
		// MainActivity in front.
		assertEquals("请先登录", host.toasts().get(0));
		assertEquals("MainActivity", host.front().getClass().getSimpleName());
		host.tap("quadania_test_btn_login");
		host.tap("btn_guest");
		host.tap("btn_enter_game");
		host.tap("floating");
		host.tap("账号");
		// After a guest login the same item opens the user centre, which has a logout button.
		assertTrue(host.screen(), host.screen().startsWith("[QuadaNiaMainActivity]"));
		assertTrue(host.screen(), host.screen().contains("btn_logout"));
	}

	@Test
	public void pauseHideAndDestroyTakeItAway() throws Exception {
		host.tap("floating");
		// Pausing with the menu open removes every floating window, and resuming shows only the
		// bubble again at 0,0.
		host.call("onPauseQuadaNia");
		assertFalse(host.screen().contains("[floating window"));
		host.call("onResumeQuadaNia");
		assertTrue(host.screen().contains("[floating window at 0,0 53x53 quadania_float_show_icon]\n"));
		host.call("hideToolBar");
		assertFalse(host.screen().contains("[floating window"));
		host.call("toolBarQuadaNia");
		// Showing twice in a row still leaves the bubble as the screen's last line.
		host.call("toolBarQuadaNia");
		assertTrue(host.screen().endsWith("[floating window at 0,0 53x53 quadania_float_show_icon]\n"));
		// Destroy also removes it, so the @After hide runs with no toolbar shown.
		host.call("destroyQuadaNia");
		assertFalse(host.screen().contains("[floating window"));
	}
}
