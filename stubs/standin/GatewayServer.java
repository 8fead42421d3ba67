package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

// SKELETON
public class GatewayServer implements HttpHandler {

	boolean serves(String host) {
		return false;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		StandIns.reply(exchange, 404, "text/plain", "not found");
	}
}
