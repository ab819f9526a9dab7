/*
 * Host: the start command. Starts the stand-in servers and the demo app's MainActivity under
 * Robolectric, applies the user's steps given as arguments in turn to whatever is in front, and
 * after each prints the screen's texts and what the SDK reported. Steps:
 *   tap=ID            tap the view with this id name (or this text, or floating[N]: the Nth floating window)
 *   drag=ID=DX=DY     drag the view by DX, DY pixels
 *   type=ID=TEXT      type TEXT into the view with this id name
 *   sms=ID=PHONE      type the SMS code last sent to PHONE (read from the phone's inbox)
 *   back              press the back key
 *   wait=N            let N seconds pass
 *   link=TEXT         tap the link with this text in the web page shown
 *   install=PACKAGE   the device has an app with this package name installed
 *   call=METHOD[=ARG]...  the game's part: call METHOD of IZTLibBase.getInstance() with string arguments
 */
package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Launch.run(Start.class, args);
	}

	@Test
	public void run() throws Exception {
		// The start screen is reported before any step.
		Host host = Host.startDemo();
		host.report("start");
		for (String step : Launch.args()) {
			// Once no activity is left, this step and the rest are skipped. Only this step is
			// named in the output.
			if (host.front() == null) {
				System.out.println("== the app has finished; steps left: " + step + " ...");
				return;
			}
			Object result = host.step(step);
			// Void SDK methods return null, so only real return values are printed.
			if (result != null) {
				System.out.println("  returned: " + result);
			}
			host.report(step);
		}
	}
}
