/*
 * Stand-in (part of the stand-in servers, see StandInServer): placeholder, filled by its issue.
 */
package standin.server;

final class VoiceStandIn {
	private VoiceStandIn() {
	}

	static void register() {
	}
}
