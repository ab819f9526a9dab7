/*
 * Host: plays the device and its user for the demo app under Robolectric, for the start command
 * and the tests. It launches the activities the app starts (those of this manifest), delivers
 * results and finishes them, runs the main looper until the app's HTTP calls and posted work are
 * done, runs the services the app starts, applies a user's taps, drags and typing to the window
 * in front (the top showing dialog, a floating window, else the top activity), and reports what
 * the screen shows, the SDK's listener messages and the toasts.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.giantdemo.MainActivity;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * Stands in for the device and its user for one app run. The `stack` and `requestCodes` lists
 * always have the same length, and the last entry of `stack` is the activity in front.
 */
public final class Host {
	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Entry i of `requestCodes` is the request code the activity at i of `stack` was started with.
	 * It is -1 when no result is to be delivered.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Holds the controllers this class paused because another activity covered them.
	 * `dropFinished` resumes them, so no controller is paused twice.
	 */
	private final java.util.Set<ActivityController<? extends Activity>> paused = new java.util.HashSet<>();
	private final List<Intent> outside = new ArrayList<>();
	/**
	 * These count how many messages, toasts and logs earlier reports have handled. `report`
	 * handles only the items past these counts, so each item is printed at most once.
	 */
	private int messagesSeen;
	private int toastsSeen;
	private int logsSeen;

	private Host() {
	}

	/** Starts the stand-in servers and the demo app's MainActivity. */
	public static Host startDemo() throws Exception {
		return start(MainActivity.class);
	}

	/** Starts the stand-in servers and this activity as the first one. */
	public static Host start(Class<? extends Activity> first) throws Exception {
		StandInServer.start();
		Host host = new Host();
		host.stack.add(Robolectric.buildActivity(first).setup());
		// The first activity has no starter to return a result to. The -1 keeps `dropFinished`
		// from calling `onActivityResult`.
		host.requestCodes.add(-1);
		host.settle();
		return host;
	}

	/** The activity in front. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Taps the view with this id name (or text, or `floating[N]`) in the window in front. */
	public void tap(String idName) {
		View view = find(idName);
		if (!view.performClick()) {
			// Views that only listen for touches (the floating toolbar) get a press and release.
			long now = android.os.SystemClock.uptimeMillis();
			// The touch at (1, 1) is in the view's own coordinates, just inside its top left
			// corner.
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now,
					android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50,
					android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		}
		settle();
	}

	/** Drags the view: a touch down on it, a move by dx, dy (pixels on the screen), a release. */
	public void drag(String name, int dx, int dy) {
		View view = find(name);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long now = android.os.SystemClock.uptimeMillis();
		int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
				android.view.MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// The press lands at the view's corner, and the move and the release both land dx, dy
			// further on. For a view at (100, 200) with dx=30, dy=0, the events are at (101, 201),
			// (131, 201) and (131, 201). The times are 0, 50 and 100 ms after now.
			int step = i == 0 ? 0 : 1;
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + 50 * i, actions[i],
					at[0] + 1 + dx * step, at[1] + 1 + dy * step, 0);
			// Each event is built in screen coordinates, then shifted into the view's own
			// coordinates before it is dispatched.
			event.offsetLocation(-at[0], -at[1]);
			view.dispatchTouchEvent(event);
		}
		settle();
	}

	/** Types text into the view with this id name in the window in front. */
	public void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
		settle();
	}

	/** Presses the back key on the window in front. */
	public void back() {
		// A showing dialog takes the key before the activity under it.
		Dialog dialog = frontDialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			// A press and release through the window, as the device sends them: the activity's
			// onKeyDown may take it, else the release reaches onBackPressed.
			Activity activity = front();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** Plays the game's part: calls a public method of the SDK by name with string arguments. */
	public Object call(String name, String... args) throws Exception {
		IZTLibBase lib = IZTLibBase.getInstance();
		// Only the name and the argument count are matched. Of several overloads with the same
		// count, the first one `getMethods` lists is the one called.
		for (Method method : lib.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = convert(args[i], types[i]);
			}
			Object result = method.invoke(lib, values);
			settle();
			return result;
		}
		throw new IllegalArgumentException("no SDK method " + name + " with " + args.length + " arguments");
	}

	/**
	 * Parsing a number can throw `NumberFormatException`. `Boolean.valueOf` gives false for
	 * anything but "true" in any case. Parameters of any other type get the string as it is.
	 */
	private static Object convert(String value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		} else if (type == ZTPayInfo.class) {
			// "AMOUNT[,ORDER_ID]": an order the SDK made (message 19; "last": the latest) keeps its pay fields.
			String[] f = value.split(",");
			ZTPayInfo info = IZTLibBase.getInstance().convertPayOrder();
			info.setAmount(Integer.parseInt(f[0]));
			info.setExtra("");
			ZTPayInfo made = IZTLibBase.getPayInfo();
			if (f.length > 1) {
				info.setOrderId("last".equals(f[1]) && made != null ? made.getOrderId() : f[1]);
				if (made != null && info.getOrderId().equals(made.getOrderId())) {
					info.setJsonExtra(made.getJsonExtra());
				}
			}
			return info;
		}
		return value;
	}

	/** Taps the link with this text in the page the WebView in front shows, as a browser would. */
	public void link(String text) throws Exception {
		WebView web = findWebView(frontRoot());
		String page = shadowOf(web).getLastLoadedUrl();
		String html;
		// The link is looked for in the page's HTML as it is served again from the URL the WebView
		// last loaded.
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher m = LINK.matcher(html);
		// The first link whose text equals `text` exactly is taken. Inner tags are removed and the
		// text is trimmed before comparing.
		while (m.find()) {
			if (m.group(2).replaceAll("<[^>]*>", "").trim().equals(text)) {
				// Only `&amp;` is unescaped here; other entities stay as they are.
				String href = m.group(1).replace("&amp;", "&");
				// An app link (its own scheme, e.g. the cashier's pay links) is handed on as it is.
				href = href.matches("[A-Za-z][A-Za-z0-9+.-]*:.*") ? href : new URL(new URL(page), href).toString();
				// As in a browser, the page's WebViewClient decides first. The WebView loads the
				// URL only when the client returns false.
				if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href)) {
					web.loadUrl(href);
				}
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no link '" + text + "' on " + page);
	}

	/** Lets time pass (countdowns, delayed work), the app's network work going on meanwhile. */
	public void waitSeconds(int seconds) {
		// Each round moves the looper clock 100 ms, then settles with a short 30 ms quiet period,
		// so network replies come in between ticks. For example, wait=3 runs 30 rounds.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			settle(30);
		}
		settle();
	}

	/** Runs the main looper until the app's HTTP calls and posted work are done. */
	public void settle() {
		settle(300);
	}

	/**
	 * Returns once `quietMillis` of real time pass with nothing happening. It also returns without
	 * error after 20 s, or when interrupted.
	 */
	private void settle(long quietMillis) {
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 20000;
		while (System.currentTimeMillis() < deadline) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || StandInServer.busy() > 0;
			shadowOf(Looper.getMainLooper()).idle();
			// The non-short-circuit `|=` runs all three steps on every round, whatever `busy`
			// already is.
			busy |= launchStarted();
			busy |= dropFinished();
			busy |= runStartedServices();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > quietMillis) {
				return;
			}
			try {
				// The sleep gives the server and network threads time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private boolean launchStarted() {
		Application app = RuntimeEnvironment.getApplication();
		boolean launched = false;
		IntentForResult started;
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
			// Takes the same start off the plain started-activity queue as well, which is kept
			// apart from the for-result queue.
			shadowOf(app).getNextStartedActivity();
			Intent intent = started.intent;
			ActivityInfo info = resolve(intent);
			// Intents that don't resolve are not launched and do not count as busy. They are kept
			// for `outside()`.
			if (info == null) {
				outside.add(intent);
				System.out.println("host: started outside the app: " + intent);
				continue;
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
				intent.setComponent(new ComponentName(app, info.name));
				// The activity it covers is paused first, as the device does.
				ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
				// `add` is false for a controller that is already paused, so it is not paused a
				// second time.
				if (covered != null && paused.add(covered)) {
					covered.pause();
				}
				stack.add(Robolectric.buildActivity(type, intent).setup());
				// A plain `startActivity` arrives here with -1, so that activity returns no
				// result.
				requestCodes.add(started.requestCode);
				launched = true;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return launched;
	}

	/** Runs the services the app started, as the device does. */
	private boolean runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		boolean ran = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class
						.forName(intent.getComponent().getClassName());
				System.out.println("host: runs the service " + type.getSimpleName());
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
				ran = true;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return ran;
	}

	/**
	 * Only explicit intents that name a component of this package resolve. Implicit intents, and
	 * names the package manager doesn't know, give null.
	 */
	private static ActivityInfo resolve(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		try {
			if (component != null && component.getPackageName().equals(app.getPackageName())) {
				return app.getPackageManager().getActivityInfo(component, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return null;
	}

	/**
	 * Walks from the top down, so removing entry i leaves the lower indices valid. Each finished
	 * activity goes through pause, stop and destroy in that order.
	 */
	private boolean dropFinished() {
		boolean dropped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			stack.remove(i);
			int requestCode = requestCodes.remove(i);
			// An activity this class did not pause for covering is still resumed, so it is paused
			// here first.
			if (!paused.remove(controller)) {
				controller.pause();
			}
			controller.stop().destroy();
			// A result goes to the activity just below, and only for a request code of 0 or more.
			if (requestCode >= 0 && i > 0) {
				shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
						shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			}
			// The activity below is resumed only when the dropped one was on top, the one below is
			// not finishing itself, and this class had paused it.
			if (i > 0 && i == stack.size() && !stack.get(i - 1).get().isFinishing()
					&& paused.remove(stack.get(i - 1))) {
				stack.get(i - 1).resume();
			}
			dropped = true;
		}
		return dropped;
	}

	private Dialog frontDialog() {
		// Dismissed dialogs stay in this list, so the front dialog is the last one still showing.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private List<View> floating() {
		Object wm = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
		List<View> views = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
			// Views with a parent whose class is under com.android.internal are left out. Every
			// other window-manager view counts as a floating window.
			if (view.getParent() == null || !view.getClass().getName().startsWith("com.android.internal")) {
				views.add(view);
			}
		}
		return views;
	}

	private View frontRoot() {
		Dialog dialog = frontDialog();
		if (dialog != null) {
			return dialog.getWindow().getDecorView();
		}
		Activity activity = front();
		return activity == null ? null : activity.getWindow().getDecorView();
	}

	/** A view by its id name, else by the text it shows; `floating[N]` is the Nth floating window. */
	private View find(String idName) {
		Application app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		List<View> roots = new ArrayList<>();
		roots.add(frontRoot());
		roots.addAll(floating());
		Matcher window = Pattern.compile("floating(\\d*)").matcher(idName);
		// "floating" means the first floating window and "floating2" the second, because index 0
		// of `roots` is the front window. An N out of range falls through to the id and text
		// lookups.
		int n = !window.matches() ? 0 : window.group(1).isEmpty() ? 1 : Integer.parseInt(window.group(1));
		if (n > 0 && n < roots.size()) {
			return roots.get(n);
		}
		for (View root : roots) {
			// `getIdentifier` gives 0 for an unknown name. The id is looked for in the front
			// window first, then in the floating ones.
			View view = id == 0 ? null : root.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		for (View root : roots) {
			View view = withText(root, idName);
			// Climbs from the matched text to its nearest clickable ancestor. When no ancestor is
			// clickable, it ends at the outermost View above the text.
			while (view != null && !view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view '" + idName + "' on the screen in front");
	}

	private static View withText(View view, String text) {
		// A hidden view hides its whole subtree from the search.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts the window in front shows, a line a view, with the view's id name. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity activity = front();
		out.append("[").append(activity == null ? "no activity" : activity.getClass().getSimpleName());
		Dialog dialog = frontDialog();
		if (dialog != null) {
			out.append(" / dialog ").append(dialog.getClass().getSimpleName());
		}
		out.append("]\n");
		if (activity != null) {
			texts(frontRoot(), out);
		}
		for (View view : floating()) {
			android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) view.getLayoutParams();
			out.append("[floating window at ").append(at.x).append(',').append(at.y).append(' ')
					.append(at.width).append('x').append(at.height);
			// Only a background created from a resource prints its entry name.
			int art = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
			out.append(art > 0 ? " " + view.getResources().getResourceEntryName(art) : "").append("]\n");
			texts(view, out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			out.append("  web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A TextView with neither text nor hint prints nothing. One with only a hint prints
			// the hint in parentheses.
			if (text.length() > 0 || hint != null) {
				out.append("  ");
				if (view.getId() != View.NO_ID) {
					try {
						out.append(view.getResources().getResourceEntryName(view.getId())).append(": ");
					} catch (RuntimeException e) {
						// a view with a framework id
					}
				}
				out.append(text.length() > 0 ? text : "(" + hint + ")").append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	/** The SDK's listener messages so far, as MainActivity logs them: "what errcode json". */
	public List<String> messages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("giant")) {
			// The split limit of 3 keeps any "####" inside the JSON intact. For example,
			// "19####0####{..}" becomes "19 0 {..}", and lines whose first part isn't an integer
			// are skipped.
			String[] parts = item.msg.split("####", 3);
			if (parts.length == 3 && parts[0].matches("-?\\d+")) {
				messages.add(parts[0] + " " + parts[1] + " " + parts[2]);
			}
		}
		return messages;
	}

	/** The last listener message with this what, or null. */
	public String message(int what) {
		String last = null;
		for (String message : messages()) {
			// The trailing space keeps `what` 1 from matching message 19.
			if (message.startsWith(what + " ")) {
				last = message;
			}
		}
		return last;
	}

	/** The toasts shown so far. */
	public List<String> toasts() {
		List<String> texts = new ArrayList<>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(textOf(toast));
		}
		return texts;
	}

	/**
	 * Reads the toast shadow's private `text` field. On failure it returns the exception's text
	 * rather than throwing, so a report still prints.
	 */
	private static String textOf(Toast toast) {
		try {
			Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
			java.lang.reflect.Field text = shadow.getClass().getDeclaredField("text");
			text.setAccessible(true);
			return String.valueOf(text.get(shadow));
		} catch (ReflectiveOperationException e) {
			return String.valueOf(e);
		}
	}

	/** Intents the app started that no activity of its own takes (browser, other apps). */
	public List<Intent> outside() {
		// This is the live list, which later starts keep adding to.
		return outside;
	}

	/**
	 * Applies one step of the start command (see Start): tap=ID, type=ID=TEXT, drag=ID=DX=DY,
	 * sms=ID=PHONE, back, wait=N, link=TEXT, install=PACKAGE, call=METHOD[=ARG]...; returns what a
	 * call returned.
	 */
	public Object step(String step) throws Exception {
		// The -1 limit keeps empty trailing parts, so "call=m=" passes one empty argument. TEXT in
		// `type` is everything after the second "=" and in `link` everything after "link=", so
		// both may contain "=". For example, "type=user_pw=a=b" types "a=b". Call arguments cannot
		// contain "=".
		String[] parts = step.split("=", -1);
		switch (parts[0]) {
		case "tap":
			tap(parts[1]);
			return null;
		case "type":
			type(parts[1], step.substring(step.indexOf('=', 5) + 1));
			return null;
		case "drag":
			drag(parts[1], Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
			return null;
		case "sms":
			type(parts[1], standin.server.PassportStandIn.smsCode(parts[2]));
			return null;
		case "back":
			back();
			return null;
		case "wait":
			waitSeconds(Integer.parseInt(parts[1]));
			return null;
		case "link":
			link(step.substring(5));
			return null;
		case "install":
			PackageInfo app = new PackageInfo();
			app.packageName = parts[1];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
			return null;
		case "call":
			return call(parts[1], java.util.Arrays.copyOfRange(parts, 2, parts.length));
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** Prints the screen, then the messages and toasts that are new since the last report. */
	public void report(String step) {
		System.out.println("== " + step);
		System.out.print(screen());
		List<String> messages = messages();
		for (; messagesSeen < messages.size(); messagesSeen++) {
			System.out.println("  SDK message: " + messages.get(messagesSeen));
		}
		// Every log of the tag is counted once, including the message lines and non-error lines.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("giant");
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			// The game's own error-level logs; the SDK's trace ("调用方法…") stays out.
			if (item.type == android.util.Log.ERROR && !item.msg.startsWith("调用方法")) {
				System.out.println("  log: " + item.msg);
			}
		}
		List<String> toasts = toasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("  toast: " + toasts.get(toastsSeen));
		}
	}
}
