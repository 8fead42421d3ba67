/*
 * Answers the Playport SDK API calls from in-memory state that reset() seeds with app 10001,
 * players 0 and 1001, and every pay type offered. call records each method's params, even for
 * calls that then fail, and checks the MD5 sign of app_id, ts and the app's secret. payOrder
 * numbers orders PF100001 upward and prices each at the coin count over ten, at least 1.
 * transferSubmit, welrenexRec and googleResultCallBack mark an unpaid order paid, and
 * transferSubmit first deducts the price from the player's balance. markPaid does the same for
 * MyCard. GET /api/payOrder and /pay/ return a page whose buttons call the app's Android script
 * interface.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Playport SDK server that GameviewUtils calls at sdk.playport.example. It keeps
 * the app's pay settings, the players, the orders that payOrder creates and the state that later
 * reports give them, and answers every call from the request and from what it stored.
 */
public class SdkServer implements HttpHandler {
	static final String HOST = "sdk.playport.example";
	private static final String[] ALL_PAY_TYPES = { "google", "molstore", "transfer", "welrenex", "mycard", "unipin", "indomog" };

	private final Map<String, String> secrets = new HashMap<String, String>();
	private final Map<String, JSONObject> properties = new HashMap<String, JSONObject>();
	private final Map<Integer, JSONObject> players = new HashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
	private List<String> offered;
	private int nextOrder;

	SdkServer() {
		reset();
	}

	/** Back to the seeded app, players and pay types, with no orders. */
	public synchronized void reset() {
		try {
			secrets.clear();
			properties.clear();
			players.clear();
			orders.clear();
			lastParams.clear();
			secrets.put("10001", "plusfootball-key");
			properties.put("10001", new JSONObject()
					.put("welrenex_MerchantId", "welrenex_merchant")
					.put("welrenex_AppName", "plusfootball")
					.put("welrenex_VerifyKey", "welrenex-verify-key")
					.put("mol_pay_username", "molpay_user")
					.put("mol_pay_password", "molpay_pass")
					.put("mol_payChannel", new JSONArray("[{\"channel\":\"cimb\"},{\"channel\":\"credit\"}]"))
					.put("molstore_AppCode", "molstore_app")
					.put("molstore_SecretKey", "molstore-secret")
					.put("molstore_debug", true)
					.put("mycard_GameId", "PF001")
					.put("mycard_CompanySecurityKey", "mycard-company-key")
					.put("mycard_ShowDebugger", false)
					.put("mycard_IsTestServer", true));
			addPlayer(0, "player0", 500, "0123456789", "player0@example.com");
			addPlayer(1001, "player1001", 20, "0198765432", "player1001@example.com");
			offered = new ArrayList<String>(Arrays.asList(ALL_PAY_TYPES));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void addPlayer(int idn, String userId, int balance, String contact, String email) throws JSONException {
		players.put(idn, new JSONObject().put("user_id", userId).put("balance", balance).put("contact", contact).put("email", email));
	}

	/** The pay types that loadPayList lists. */
	public synchronized void offer(String... payTypes) {
		offered = new ArrayList<String>(Arrays.asList(payTypes));
	}

	public synchronized void setPayProperty(String key, Object value) throws JSONException {
		properties.get("10001").put(key, value);
	}

	public synchronized JSONObject player(int idn) {
		return players.get(idn);
	}

	public synchronized JSONObject order(String orderId) {
		return orders.get(orderId);
	}

	public synchronized JSONObject lastOrder() {
		JSONObject last = null;
		for (JSONObject order : orders.values()) {
			last = order;
		}
		return last;
	}

	public synchronized Map<String, String> lastParams(String method) {
		return lastParams.get(method);
	}

	/** What a payment provider's report does: the order is paid. */
	public synchronized void markPaid(String orderId) {
		try {
			orders.get(orderId).put("payment_status", 1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	boolean serves(String host) {
		return HOST.equals(host);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = StandIns.path(exchange);
		Map<String, String> params = StandIns.params(exchange);
		try {
			if (path.startsWith("/pay/")) {
				StandIns.reply(exchange, 200, "text/html", page(path.substring(5), params.get("order_id")));
			} else if ("GET".equals(exchange.getRequestMethod()) && "/api/payOrder".equals(path)) {
				// a web view opening an order request gets the order's page
				JSONObject reply = call("payOrder", params);
				StandIns.reply(exchange, 200, "text/html", reply.getInt("code") == 1000
						? page(params.get("pay_type"), reply.getJSONObject("data").getString("order_id"))
						: "<html><body>" + reply.getString("message") + "</body></html>");
			} else if (path.startsWith("/api/")) {
				StandIns.reply(exchange, 200, "application/json", call(path.substring(5), params).toString());
			} else {
				StandIns.reply(exchange, 404, "text/plain", "not found: " + path);
			}
		} catch (JSONException e) {
			StandIns.reply(exchange, 500, "text/plain", e.toString());
		}
	}

	/** A pay page whose buttons call the app's script interface, as the provider's page would. */
	private synchronized String page(String payType, String orderId) throws JSONException {
		JSONObject order = orders.get(orderId);
		if (order == null) {
			return "<html><body>order not found</body></html>";
		}
		return "<html><body><h3>" + payType + "</h3><p>Order " + orderId + ": " + order.getString("product_name") + ", "
				+ order.getString("currency_code") + " " + order.getInt("price") + "</p>"
				+ "<button onclick=\"Android." + payType + "success()\">Pay</button>"
				+ "<button onclick=\"Android." + payType + "failed()\">Cancel</button></body></html>";
	}

	synchronized JSONObject call(String method, Map<String, String> params) throws JSONException {
		lastParams.put(method, params);
		String appId = params.get("app_id");
		String secret = secrets.get(appId);
		if (secret == null || !md5(appId + "|" + params.get("ts") + "|" + secret).equals(params.get("sign"))) {
			return result(1002, "app " + appId + " failed verification", null);
		}
		JSONObject props = properties.get(appId);
		if ("payProperties".equals(method)) {
			return result(1000, "ok", props);
		}
		if ("copyRight".equals(method)) {
			return result(1000, "ok", new JSONObject().put("hotline", "+60 3-2181 0000").put("email", "support@playport.example"));
		}
		if ("loadPayList".equals(method) || "saveUserInfo".equals(method)) {
			JSONObject player = players.get(toInt(params.get("idn")));
			if (player == null) {
				return result(1004, "user " + params.get("idn") + " not found", null);
			}
			if ("saveUserInfo".equals(method)) {
				player.put("contact", params.get("contact")).put("email", params.get("email"));
				return result(1000, "ok", null);
			}
			int currencyNum = toInt(params.get("currency_num"));
			JSONArray payList = new JSONArray();
			for (String payType : offered) {
				payList.put(new JSONObject().put("pay_type", payType).put("product_id", "coins" + currencyNum));
			}
			return result(1000, "ok", new JSONObject().put("user_id", player.getString("user_id"))
					.put("app_name", "Plus Football").put("user_balance", player.getString("balance"))
					.put("product_name", currencyNum + " Coins").put("product_desc", currencyNum + " Coins for Plus Football")
					.put("pay_list", payList));
		}
		if ("payOrder".equals(method)) {
			return payOrder(params);
		}
		JSONObject order = orders.get(params.get("order_id"));
		if (order == null) {
			return result(1004, "order " + params.get("order_id") + " not found", null);
		}
		if ("queryTxStatus".equals(method)) {
			return result(1000, "ok", new JSONObject().put("payment_status", order.getInt("payment_status")).put("price", order.getInt("price")));
		}
		if (order.getInt("payment_status") == 1) {
			return result(1006, "order " + order.getString("order_id") + " is already paid", null);
		}
		if ("transferSubmit".equals(method)) {
			JSONObject player = players.get(order.getInt("idn"));
			int balance = player.getInt("balance");
			if (balance < order.getInt("price")) {
				return result(1005, "M Credits balance " + balance + " is less than " + order.getInt("price"), null);
			}
			player.put("balance", balance - order.getInt("price"));
		} else if ("welrenexRec".equals(method)) {
			if (!"00".equals(params.get("status_code"))) {
				return result(1007, "payment status " + params.get("status_code"), null);
			}
			order.put("tran_id", params.get("tran_id"));
		} else if ("googleResultCallBack".equals(method)) {
			order.put("google_sign", params.get("google_sign"));
		} else {
			return result(1001, "unknown method " + method, null);
		}
		order.put("payment_status", 1);
		return result(1000, "ok", new JSONObject().put("price", String.valueOf(order.getInt("price"))).put("currency_code", order.getString("currency_code")));
	}

	private JSONObject payOrder(Map<String, String> params) throws JSONException {
		String payType = params.get("pay_type");
		JSONObject player = players.get(toInt(params.get("idn")));
		String productId = params.get("product_id");
		if (player == null || !offered.contains(payType) || productId == null || !productId.matches("coins\\d+")) {
			return result(1004, "no such player, pay type or product", null);
		}
		int currencyNum = Integer.parseInt(productId.substring(5));
		int price = Math.max(1, currencyNum / 10);
		String orderId = "PF" + (100000 + ++nextOrder);
		JSONObject payData = new JSONObject().put("user_contact", player.getString("contact"))
				.put("user_email", player.getString("email")).put("user_name", player.getString("user_id"))
				.put("product_id", productId).put("currency_code", "MYR").put("price", price);
		if ("mycard".equals(payType)) {
			payData.put("denomination", new JSONArray().put(new JSONObject().put("currency_code", "TWD").put("price", price * 15))
					.put(new JSONObject().put("currency_code", "TWD").put("price", price * 30)));
		}
		JSONObject order = new JSONObject().put("order_id", orderId).put("idn", toInt(params.get("idn")))
				.put("zone_id", params.get("zone_id")).put("role_id", params.get("role_id")).put("pay_type", payType)
				.put("product_id", productId).put("product_name", currencyNum + " Coins").put("price", price)
				.put("currency_code", "MYR").put("payment_status", 0).put("merchant", params.get("merchant"))
				.put("extraparam1", params.get("extraparam1")).put("mol_channel", params.get("mol_channel"))
				.put("shopcoin", params.get("shopcoin")).put("password", params.get("password"));
		orders.put(orderId, order);
		String page = "http://" + HOST + "/pay/";
		return result(1000, "ok", new JSONObject().put("order_id", orderId).put("pay_data", payData)
				.put("UniPinRedirectURL", page + "unipin?order_id=" + orderId)
				.put("IndoMogRedirectURL", page + "indomog?order_id=" + orderId));
	}

	private static JSONObject result(int code, String message, JSONObject data) throws JSONException {
		JSONObject result = new JSONObject().put("code", code).put("message", message);
		return data == null ? result : result.put("data", data);
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
