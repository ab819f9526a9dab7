/*
 * Stand-in (part of the stand-in servers, see StandInServer): placeholder, filled by its issue.
 */
package standin.server;

final class PayStandIn {
	private PayStandIn() {
	}

	static void register() {
	}
}
