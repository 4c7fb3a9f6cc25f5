/*
 * A stand-in for the SMS gateway that SMSSender posts to: not the real gateway, which cannot be reached here,
 * but a small working replacement written from what SMSSender sends, for the tests and the example.
 * It checks the user id and the MD5 sign of each message, numbers the messages it accepts and prints them.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in SMS gateway on the JDK's own HTTP server, listening on 127.0.0.1.<br>
 * Run as {@code java stubs/SmsGateway.java PORT PATH USER_ID USER_KEY}.
 */
public class SmsGateway implements HttpHandler {
	private final String userId;
	private final String userKey;
	private int lastId;

	/**
	 * @param _userId The only user id that the gateway accepts.
	 * @param _userKey Key string that the messages of that user are signed with.
	 */
	public SmsGateway(String _userId, String _userKey) {
		userId = _userId;
		userKey = _userKey;
	}

	/**
	 * Starts a gateway on 127.0.0.1.
	 * @param port Port number to listen on, 0 for a free one.
	 * @param path Path that the messages are posted to.
	 * @param userId The only user id that the gateway accepts.
	 * @param userKey Key string that the messages of that user are signed with.
	 * @return The running server; its address tells the port.
	 * @throws IOException If the server cannot listen on that port.
	 */
	public static HttpServer start(int port, String path, String userId, String userKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, new SmsGateway(userId, userKey));
		server.start();
		return server;
	}

	/**
	 * Starts a gateway from the command line.
	 * @param args PORT PATH USER_ID USER_KEY
	 * @throws IOException If the server cannot listen on that port.
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("SMS gateway stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + args[1]);
	}

	/**
	 * Checks one posted message and answers with two lines: {@code OK} and the message's id, or {@code ERROR} and the reason.
	 * @param exchange The request and its response.
	 * @throws IOException If reading the request or writing the answer goes wrong.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for(String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")){
			String[] pair = field.split("=", 2);
			form.put(URLDecoder.decode(pair[0], UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "");
		}
		String answer;
		if(!userId.equals(form.get("userId"))){
			answer = "ERROR\nunknown user id\n";
		} else if(!sign(form).equals(form.get("hashSign"))){
			answer = "ERROR\nwrong hash sign\n";
		} else {
			int id = ++lastId;
			System.out.println("#" + id + " to " + form.get("phoneNumber") + ": " + form.get("message") + " wap=" + form.get("wapAddress")
					+ " flash=" + form.containsKey("flashSms") + " utf8=" + form.containsKey("utf8"));
			answer = "OK\n" + id + "\n";
		}
		byte[] body = answer.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody()){
			out.write(body);
		}
	}

	private String sign(Map<String, String> form) {
		StringBuilder sb = new StringBuilder(userKey);
		if(form.containsKey("flashSms"))sb.append(1);
		if(form.containsKey("message"))sb.append(form.get("message"));
		sb.append(form.get("phoneNumber"));
		sb.append(userId);
		if(form.containsKey("utf8"))sb.append(1);
		if(form.containsKey("wapAddress"))sb.append(form.get("wapAddress"));
		sb.append(userKey);
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF_8))));
		} catch (NoSuchAlgorithmException nsae) {
			throw new IllegalStateException(nsae);
		}
	}

}
