/*
 * Host: runs a class of the host (the start command, an example) under Robolectric, which stands
 * in for the device. The class is a JUnit class with @RunWith(RobolectricTestRunner.class) and one
 * @Test method; its command-line arguments reach it as the system property "host.args", one a line.
 */
package standin.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs a JUnit host class and ends the JVM with exit code 0 only when all its tests pass. Failures
 * are printed to standard output first.
 */
public final class Launch {
	private Launch() {
	}

	public static void run(Class<?> hostClass, String[] args) {
		// An argument that contains a newline comes back from `args()` as two.
		System.setProperty("host.args", String.join("\n", args));
		Result result = new JUnitCore().run(hostClass);
		for (Failure failure : result.getFailures()) {
			System.out.println("host: " + failure.getMessage());
			failure.getException().printStackTrace(System.out);
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The arguments given to run, as the host class sees them inside Robolectric. */
	public static String[] args() {
		String args = System.getProperty("host.args", "");
		// No arguments give an empty array, not an array holding one empty string.
		return args.isEmpty() ? new String[0] : args.split("\n");
	}
}
