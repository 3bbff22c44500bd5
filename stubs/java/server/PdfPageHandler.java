package server;

import com.artifex.mupdfdemo.MuPDFCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement server: the online reader's pages, under the app's URL pattern. It
 * serves the page list of an issue (GET v1/Magazine/pages/id/{id}, v1/Book/pages/id/{id}) as
 * {"status":1,"data":[{"pageName":"1.pdf"},...]}, one entry per page of the PDF in the data
 * folder (magazine/{id}.pdf, book/{id}.pdf), and each page as a one-page PDF showing its number (BackendServer.pdf)
 * (GET v1/Magazine/page/id/{id}/name/{n}.pdf).
 */
public final class PdfPageHandler implements HttpHandler {
	private static final Pattern LIST = Pattern.compile(".*/v1/(Magazine|Book)/pages/id/([\\w-]+)/?");
	private static final Pattern PAGE = Pattern.compile(".*/v1/(Magazine|Book)/page/id/([\\w-]+)/name/(\\d+)\\.pdf");

	private final File dataDir;

	public PdfPageHandler(File dataDir) {
		this.dataDir = dataDir;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher list = LIST.matcher(path);
		Matcher page = PAGE.matcher(path);
		if (list.matches()) {
			int count = countPages(list.group(1), list.group(2));
			if (count < 0) {
				send(exchange, 200, "application/json", "{\"status\":0,\"error\":\"no such issue\"}".getBytes("UTF-8"));
				return;
			}
			StringBuilder json = new StringBuilder("{\"status\":1,\"data\":[");
			for (int i = 1; i <= count; i++) {
				json.append(i > 1 ? "," : "").append("{\"pageName\":\"").append(i).append(".pdf\"}");
			}
			send(exchange, 200, "application/json", json.append("]}").toString().getBytes("UTF-8"));
		} else if (page.matches()) {
			int number = Integer.parseInt(page.group(3));
			int count = countPages(page.group(1), page.group(2));
			if (number < 1 || number > count) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			send(exchange, 200, "application/pdf", BackendServer.pdf("Page " + number, 1));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** Pages of the PDF, counted as the reader's core counts them, or -1 when there is none. */
	private int countPages(String kind, String id) {
		try {
			return new MuPDFCore(new File(dataDir, kind.toLowerCase() + "/" + id + ".pdf").getPath()).countSinglePages();
		} catch (Exception e) {
			return -1;
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
