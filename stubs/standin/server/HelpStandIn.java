/*
 * Stand-in for the help site (help.example), part of the stand-in servers (see StandInServer):
 * the account pages the forgot-password screen opens over https (index.php?r=...) and the
 * toolbar's gifts and help pages, each a plain page naming what it is.
 */
package standin.server;

import java.io.IOException;

final class HelpStandIn {
	private HelpStandIn() {
	}

	static void register() {
		StandInServer.host("help.example", HelpStandIn::handle);
	}

	private static void handle(Request request) throws IOException {
		String title;
		if (request.path.equals("/index.php") && request.params.get("r") != null) {
			title = "Help: " + request.params.get("r");
		} else if (request.path.equals("/gifts")) {
			title = "Gifts";
		} else if (request.path.equals("/help")) {
			title = "Help";
		} else {
			request.reply(404, "text/plain", "no such page");
			return;
		}
		request.reply(200, "text/html; charset=utf-8",
				"<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
	}
}
