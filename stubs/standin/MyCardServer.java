package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

// SKELETON
public class MyCardServer implements HttpHandler {

	private final SdkServer sdk;

	MyCardServer(SdkServer sdk) {
		this.sdk = sdk;
	}

	boolean serves(String host) {
		return false;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		StandIns.reply(exchange, 404, "text/plain", "not found");
	}
}
