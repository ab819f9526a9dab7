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
 *   call=METHOD[=ARG]...  the game's part: call METHOD of IZTLibBase.getInstance() with string arguments
 */
package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Launch.run(Start.class, args);
	}

	@Test
	public void run() throws Exception {
		Host host = Host.startDemo();
		host.report("start");
		for (String step : Launch.args()) {
			if (host.front() == null) {
				System.out.println("== the app has finished; steps left: " + step + " ...");
				return;
			}
			String[] parts = step.split("=", -1);
			switch (parts[0]) {
			case "tap":
				host.tap(parts[1]);
				break;
			case "type":
				host.type(parts[1], step.substring(step.indexOf('=', 5) + 1));
				break;
			case "drag":
				host.drag(parts[1], Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
				break;
			case "sms":
				host.type(parts[1], standin.server.PassportStandIn.smsCode(parts[2]));
				break;
			case "back":
				host.back();
				break;
			case "wait":
				host.waitSeconds(Integer.parseInt(parts[1]));
				break;
			case "link":
				host.link(step.substring(5));
				break;
			case "call":
				Object result = host.call(parts[1], Arrays.copyOfRange(parts, 2, parts.length));
				if (result != null) {
					System.out.println("  returned: " + result);
				}
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			host.report(step);
		}
	}
}
