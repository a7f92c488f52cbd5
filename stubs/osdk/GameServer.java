// Stand-in for the game server behind /osdk/gi.do: prints each request (its t and decoded p),
// answers t=7 (the switch request) with the value it was started with, and any other with "ok".
// Run: GameServer PORT SWITCH_VALUE (PORT 0 takes a free one).
package osdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GameServer {
	/** Each request as "t=T p=P", P decoded, in the order they came. */
	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public GameServer(int port, final String switchValue) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/osdk/gi.do", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String request = "t=" + query.get("t") + " p=" + query.get("p");
			System.out.println("GameServer " + exchange.getRequestMethod() + " " + request);
			requests.add(request);
			byte[] body = ("7".equals(query.get("t")) ? switchValue : "ok").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The value for the game server setting, snake.gameServer. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("GameServer at " + server.url() + ", switch value " + args[1]);
	}
}
