/*
 * Replacement for the app's API server, which can't be had here. It serves the push-token
 * registration, POST /pn.ashx, for the accounts given at its start:
 *   java stubs/apiserver/ApiServer.java PORT LOGIN:PASSWORD...
 * It answers 200 and keeps the token when the login and password match and the token (dt) is not
 * empty; 403 for a wrong login or password, 400 for no token.
 */
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("API server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, String... accounts) throws IOException {
		Map<String, String> passwords = new HashMap<>();
		for (String account : accounts) {
			int colon = account.indexOf(':');
			passwords.put(account.substring(0, colon), account.substring(colon + 1));
		}
		Map<String, String> tokens = new ConcurrentHashMap<>();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pn.ashx", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			String login = form.get("l");
			String token = form.get("dt");
			int code;
			if (!"POST".equals(exchange.getRequestMethod())) {
				code = 405;
			} else if (login == null || !passwords.containsKey(login) || !passwords.get(login).equals(form.get("p"))) {
				code = 403;
			} else if (token == null || token.isEmpty()) {
				code = 400;
			} else {
				tokens.put(login, token);
				code = 200;
				System.out.println("registered " + login + ": " + token + " (t=" + form.get("t") + ", pp=" + form.get("pp") + ")");
			}
			byte[] body = String.valueOf(code).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
