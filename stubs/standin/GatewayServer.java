// Stand-in for the welrenex (molpaylib) payment gateway at gateway.welrenex.example: merchant check,
// payment registration, channel list, saved cards per customer, the payment page and its return
// address. Everything it answers comes from what it was sent and what it stored.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayServer implements HttpHandler {
	public static final String HOST = "gateway.welrenex.example";

	/** merchant id -> {verify_key, app_name} */
	private final Map<String, String[]> merchants = new HashMap<String, String[]>();
	/** order id -> payment fields as registered, plus tran_id and status */
	private final Map<String, Map<String, String>> payments = new LinkedHashMap<String, Map<String, String>>();
	/** customer (bill email, lower-case) -> saved cards */
	private final Map<String, JSONArray> cards = new HashMap<String, JSONArray>();
	/** maskname -> {title, minAmt, currencies...} */
	private final Map<String, String[]> channels = new LinkedHashMap<String, String[]>();
	private int tranSeq;

	public GatewayServer() {
		reset();
	}

	boolean serves(String host) {
		return HOST.equalsIgnoreCase(host);
	}

	/** Back to the seed: the SDK server's merchant, no payments, no saved cards. */
	public synchronized void reset() {
		merchants.clear();
		payments.clear();
		cards.clear();
		channels.clear();
		merchants.put("welrenex_merchant", new String[] {"welrenex-verify-key", "plusfootball"});
		channels.put("cimb", new String[] {"CIMB Clicks", "1", "MYR"});
		channels.put("maybank2u", new String[] {"Maybank2u", "1", "MYR"});
		channels.put("credit", new String[] {"Visa / MasterCard", "1", "MYR", "USD"});
		channels.put("paypal", new String[] {"PayPal", "5", "USD"});
	}

	/** The payment registered for this order, with its tran_id and status, or null. */
	public synchronized Map<String, String> payment(String orderId) {
		Map<String, String> p = payments.get(orderId);
		return p == null ? null : new LinkedHashMap<String, String>(p);
	}

	/** The cards saved for this customer (bill email). */
	public synchronized JSONArray savedCards(String email) throws JSONException {
		JSONArray a = cards.get(email.toLowerCase(Locale.US));
		return new JSONArray(a == null ? "[]" : a.toString());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = StandIns.path(exchange);
		Map<String, String> p = StandIns.params(exchange);
		try {
			synchronized (this) {
				if (path.startsWith("/logo/")) {
					logo(exchange, path.substring(6));
				} else if (path.equals("/api/auth")) {
					json(exchange, merchantError(p) == null ? ok(new JSONObject()) : merchantError(p));
				} else if (path.equals("/api/payment")) {
					json(exchange, register(p));
				} else if (path.equals("/api/channels")) {
					json(exchange, channelList(p));
				} else if (path.equals("/api/token")) {
					json(exchange, token(p));
				} else if (path.equals("/api/pay")) {
					StandIns.reply(exchange, 200, "text/html", page(p));
				} else if (path.equals("/return")) {
					Map<String, String> pay = payments.get(p.get("orderid"));
					if (pay != null) {
						pay.put("status", p.get("status"));
					}
					StandIns.reply(exchange, 200, "text/html", "<html><body>Status " + p.get("status") + "</body></html>");
				} else {
					StandIns.reply(exchange, 404, "text/plain", "not found");
				}
			}
		} catch (JSONException e) {
			StandIns.reply(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("status", true).put("result", result);
	}

	private JSONObject fail(int code, String message) throws JSONException {
		return new JSONObject().put("status", false)
				.put("result", new JSONObject().put("code", code).put("message", message));
	}

	private JSONObject merchantError(Map<String, String> p) throws JSONException {
		String[] m = merchants.get(p.get("merchant_id"));
		if (m == null) {
			return fail(1001, "Unknown merchant " + p.get("merchant_id"));
		}
		if (!m[0].equals(p.get("verify_key"))) {
			return fail(1002, "Verify key does not match");
		}
		return null;
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		JSONObject err = merchantError(p);
		if (err != null) {
			return err;
		}
		Map<String, String> pay = new LinkedHashMap<String, String>(p);
		pay.remove("verify_key");
		pay.put("tran_id", String.valueOf(++tranSeq + 700000));
		pay.put("status", "22");
		payments.put(p.get("order_id"), pay);
		return ok(new JSONObject().put("tran_id", pay.get("tran_id")).put("order_id", p.get("order_id")));
	}

	private JSONObject channelList(Map<String, String> p) throws JSONException {
		JSONObject err = merchantError(p);
		if (err != null) {
			return err;
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String[]> e : channels.entrySet()) {
			String[] c = e.getValue();
			JSONArray cur = new JSONArray();
			for (int i = 2; i < c.length; i++) {
				cur.put(c[i]);
			}
			list.put(new JSONObject().put("title", c[0]).put("maskname", e.getKey())
					.put("logo_url", "http://" + HOST + "/logo/" + e.getKey() + ".png")
					.put("minAmt", c[1]).put("currency", cur));
		}
		return ok(list);
	}

	private JSONObject token(Map<String, String> p) throws JSONException {
		JSONObject err = merchantError(p);
		if (err != null) {
			return err;
		}
		JSONArray saved = cards.get(customer(p));
		if (saved == null || saved.length() == 0) {
			return fail(1003, "No saved card");
		}
		return ok(saved);
	}

	private String customer(Map<String, String> p) {
		String email = p.get("bill_email");
		return email == null ? "" : email.toLowerCase(Locale.US);
	}

	/** The payment page: its links lead to the return address with the outcome. */
	private String page(Map<String, String> p) throws JSONException {
		JSONObject err = merchantError(p);
		Map<String, String> pay = payments.get(p.get("order_id"));
		String channel = p.get("channel");
		String[] c = channels.get(channel);
		String declined = null;
		if (err != null) {
			declined = err.getJSONObject("result").getString("message");
		} else if (pay == null) {
			declined = "Payment not registered";
		} else if (c == null || !supports(c, pay.get("currency"))) {
			declined = "Channel not available";
		} else if (Float.parseFloat(pay.get("amount")) < Float.parseFloat(c[1])) {
			declined = "Amount below minimum";
		} else if ("credit".equals(channel)) {
			declined = checkCard(p);
		}
		String amount = pay == null ? p.get("amount") : pay.get("amount");
		String tranId = pay == null ? "" : pay.get("tran_id");
		StringBuilder html = new StringBuilder("<html><body><h3>" + (c == null ? channel : c[0]) + "</h3>");
		html.append("<p>Order ").append(p.get("order_id")).append(" ").append(amount).append(" ")
				.append(pay == null ? "" : pay.get("currency")).append("</p>");
		if (declined == null) {
			html.append("<a id=\"pay\" href=\"").append(returnUrl(p, amount, tranId, "00", "")).append("\">Pay</a> ");
			html.append("<a id=\"cancel\" href=\"").append(returnUrl(p, amount, tranId, "11", "Cancelled by user"))
					.append("\">Cancel</a>");
		} else {
			html.append("<p>").append(declined).append("</p><a id=\"back\" href=\"")
					.append(returnUrl(p, amount, tranId, "11", declined)).append("\">Back to merchant</a>");
		}
		return html.append("</body></html>").toString();
	}

	private static boolean supports(String[] channel, String currency) {
		for (int i = 2; i < channel.length; i++) {
			if (channel[i].equalsIgnoreCase(currency)) {
				return true;
			}
		}
		return false;
	}

	/** Null when the card is accepted (a new card is then saved for the customer), else why not. */
	private String checkCard(Map<String, String> p) throws JSONException {
		String cvv = p.get("cvv");
		if (cvv == null || !cvv.matches("\\d{3}")) {
			return "Invalid CVV";
		}
		JSONArray sent = new JSONArray(p.get("cards"));
		if (sent.length() != 1) {
			return "No card";
		}
		JSONObject card = sent.getJSONObject(0);
		if (card.has("card_no")) {
			String no = card.getString("card_no").replace(" ", "");
			if (!no.matches("\\d{13,19}") || !luhn(no)) {
				return "Invalid card number";
			}
			String yymm = String.format(Locale.US, "%02d%02d", card.getInt("exp_year") % 100, card.getInt("exp_month"));
			JSONArray saved = cards.get(customer(p));
			if (saved == null) {
				saved = new JSONArray();
				cards.put(customer(p), saved);
			}
			saved.put(new JSONObject().put("bin", no.substring(0, 6)).put("bin4", no.substring(no.length() - 4))
					.put("issuer_bank", no.startsWith("4") ? "CIMB Bank" : "Maybank")
					.put("bank_country", "MY").put("expdate", yymm));
			return null;
		}
		JSONArray saved = cards.get(customer(p));
		for (int i = 0; saved != null && i < saved.length(); i++) {
			JSONObject s = saved.getJSONObject(i);
			if (s.getString("bin").equals(card.optString("bin")) && s.getString("bin4").equals(card.optString("bin4"))) {
				return null;
			}
		}
		return "Card not saved for this customer";
	}

	private static boolean luhn(String no) {
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static String returnUrl(Map<String, String> p, String amount, String tranId, String status, String desc) {
		return "http://" + HOST + "/return?orderid=" + enc(p.get("order_id")) + "&amount=" + enc(amount)
				+ "&tranID=" + enc(tranId) + "&status=" + status + "&error_desc=" + enc(desc);
	}

	private static String enc(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private void logo(HttpExchange exchange, String name) throws IOException {
		BufferedImage img = new BufferedImage(80, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = name.hashCode() & 0xffffff;
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		byte[] bytes = out.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.getResponseBody().close();
	}

	private void json(HttpExchange exchange, JSONObject o) throws IOException {
		StandIns.reply(exchange, 200, "application/json", o.toString());
	}
}
