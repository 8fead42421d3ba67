/*
 * Answers the MyCard SOAP operations and the billing and menu pages from in-memory state that
 * reset() seeds, not from a real account store. For SOAP, handle hands the request to soap, which
 * parses the envelope and checks the SOAPAction header and service path; answer then checks a
 * SHA-1 signstring against the game's company key, and each call is recorded with its answer under
 * the instance lock. Get_MyGameID comes first because it issues the sequential MG id per device
 * that the other operations and billing look up. Deal_Pay2go_Mission needs an earlier
 * Pay2go_Launch_App for the same sequence and succeeds at most once. Billing's Pay link calls
 * SdkServer.markPaid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the MyCard (paygate) test servers that MyCardActivity_Intent and its tasks call:
 * devservices.paygate.example, the SOAP 1.1 services (MyGameID_Service: Get_MyGameID, Upload_Packages;
 * Pay2go_Mission_Service: Pay2go_Launch_App, Deal_Pay2go_Mission), and devmobile.paygate.example,
 * the billing page (Billing_UnL/parameterCollector.aspx) and the main menu (MobileSDK/Front.aspx).
 * It knows each game's company security key, checks every signature, gives each device id one
 * MyGameID, stores the uploaded packages and launched sequences, and answers from those. The billing
 * page, opened with a valid SecurityKey, shows the order (Cp_TxID, amount, product) with a Pay and a
 * Cancel link and records nothing; only following Pay, whose signature is checked again, records the
 * order as paid at the SDK server. No page runs under Robolectric, so only a run or test follows it.
 */
public class MyCardServer implements HttpHandler {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final SdkServer sdk;
	private final Map<String, String> companyKeys = new HashMap<String, String>();
	private final Map<String, String> myGameIds = new HashMap<String, String>();
	private final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, String> packages = new HashMap<String, String>();
	private final Set<String> launched = new HashSet<String>();
	private final Set<String> dealt = new HashSet<String>();
	private final Map<String, List<Map<String, String>>> calls = new HashMap<String, List<Map<String, String>>>();

	MyCardServer(SdkServer sdk) {
		this.sdk = sdk;
		reset();
	}

	/** Back to the seed: game "PF001" with the key the SDK server configures, nothing issued. */
	public synchronized void reset() {
		companyKeys.clear();
		companyKeys.put("PF001", "mycard-company-key");
		myGameIds.clear();
		devices.clear();
		packages.clear();
		launched.clear();
		dealt.clear();
		calls.clear();
	}

	/** Sets the company security key the services know for a game id. */
	public synchronized void setCompanyKey(String gameId, String key) {
		companyKeys.put(gameId, key);
	}

	/** Every request of a SOAP operation so far: its parameters and, under "answer", what it was answered. */
	public synchronized List<Map<String, String>> calls(String operation) {
		List<Map<String, String>> list = calls.get(operation);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	/** The packages last uploaded for a MyGameID. */
	public synchronized String packages(String myGameId) {
		return packages.get(myGameId);
	}

	boolean serves(String host) {
		return "devservices.paygate.example".equalsIgnoreCase(host) || "devmobile.paygate.example".equalsIgnoreCase(host);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestURI().getHost();
		String path = StandIns.path(exchange);
		if ("devservices.paygate.example".equalsIgnoreCase(host) && "POST".equals(exchange.getRequestMethod())) {
			soap(exchange, path);
		} else if ("/Billing_UnL/parameterCollector.aspx".equalsIgnoreCase(path)) {
			billing(exchange);
		} else if ("/MobileSDK/Front.aspx".equalsIgnoreCase(path)) {
			menu(exchange);
		} else {
			StandIns.reply(exchange, 404, "text/html", "<html><body>Not found: " + path + "</body></html>");
		}
	}

	private void soap(HttpExchange exchange, String path) throws IOException {
		Element operation;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(
					new ByteArrayInputStream(StandIns.body(exchange).getBytes(StandardCharsets.UTF_8)));
			Element body = first(document.getDocumentElement());
			operation = body == null || !"Body".equals(body.getLocalName()) ? null : first(body);
		} catch (Exception e) {
			fault(exchange, "soap:Client", "Request is not a SOAP envelope: " + e.getMessage());
			return;
		}
		if (operation == null) {
			fault(exchange, "soap:Client", "Request has no operation");
			return;
		}
		String name = operation.getLocalName();
		String namespace = name.equals("Get_MyGameID") || name.equals("Upload_Packages") ? "MyGameID_Service"
				: name.equals("Pay2go_Launch_App") || name.equals("Deal_Pay2go_Mission") ? "Pay2go_Mission_Service" : null;
		String servicePath = "MyGameID_Service".equals(namespace) ? "/MyGameID_Service/MyGameID_Service.asmx"
				: "/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx";
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		if (namespace == null || !path.equalsIgnoreCase(servicePath)) {
			fault(exchange, "soap:Client", "Unknown operation " + name + " at " + path);
			return;
		}
		if (!namespace.equals(operation.getNamespaceURI()) || !("\"" + namespace + "/" + name + "\"").equals(action)) {
			fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + action);
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && namespace.equals(n.getNamespaceURI())) {
				params.put(n.getLocalName(), n.getTextContent());
			}
		}
		String answer;
		synchronized (this) {
			answer = answer(name, params);
			Map<String, String> call = new LinkedHashMap<String, String>(params);
			call.put("answer", answer);
			if (!calls.containsKey(name)) {
				calls.put(name, new ArrayList<Map<String, String>>());
			}
			calls.get(name).add(call);
		}
		StandIns.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"" + namespace + "\"><" + name + "Result>" + escape(answer)
				+ "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
	}

	/** The JSON text an operation answers: ReturnCode "1" when done, "0" with the reason otherwise. */
	private String answer(String name, Map<String, String> p) {
		String gameId = name.equals("Get_MyGameID") ? p.get("GameID") : p.get("From_GameID");
		String key = companyKeys.get(gameId);
		if (key == null) {
			return result("0", "Unknown GameID " + gameId, null);
		}
		String sign = p.get("signstring");
		if (name.equals("Get_MyGameID")) {
			String device = p.get("DeviceID");
			if (device == null || device.isEmpty() || !sha1(gameId + "|" + device + "|" + key).equals(sign)) {
				return result("0", "signstring check failed", null);
			}
			String myGameId = myGameIds.get(device);
			if (myGameId == null) {
				myGameId = "MG" + (100001 + myGameIds.size());
				myGameIds.put(device, myGameId);
				devices.put(myGameId, device);
			}
			return result("1", "OK", myGameId);
		}
		String myGameId = p.get("MyGameID");
		String device = devices.get(myGameId);
		if (device == null) {
			return result("0", "Unknown MyGameID " + myGameId, null);
		}
		if (name.equals("Upload_Packages")) {
			if (!sha1(myGameId + "|" + device + "|" + key).equals(sign)) {
				return result("0", "signstring check failed", null);
			}
			String list = p.get("Packages") == null ? "" : p.get("Packages");
			packages.put(myGameId, list);
			return result("1", (list.isEmpty() ? 0 : list.split(",").length) + " packages stored", null);
		}
		String seq = p.get("Pay2go_Seq");
		if (!sha1(myGameId + seq + gameId + key).equals(sign)) {
			return result("0", "signstring check failed", null);
		}
		String launch = myGameId + "|" + seq;
		if (name.equals("Pay2go_Launch_App")) {
			launched.add(launch);
			return result("1", "Launch of " + seq + " recorded", null);
		}
		if (!launched.contains(launch)) {
			return result("0", "Sequence " + seq + " was not launched", null);
		}
		if (!dealt.add(launch)) {
			return result("0", "Mission " + seq + " was already dealt", null);
		}
		return result("1", "Mission " + seq + " done", null);
	}

	private static String result(String code, String message, String myGameId) {
		return "{\"ReturnCode\":\"" + code + "\",\"ReturnMsg\":\"" + message.replace("\"", "'") + "\""
				+ (myGameId == null ? "" : ",\"MyGameID\":\"" + myGameId + "\"") + "}";
	}

	/**
	 * The billing page: checks SecurityKey as the SDK signs it (from the query's encoded values). Opened, it shows
	 * the order with a Pay and a Cancel link and records nothing; only Pay (action=pay) records the order as paid.
	 */
	private void billing(HttpExchange exchange) throws IOException {
		Map<String, String> q = rawQuery(exchange);
		String key = companyKeys.get(q.get("Game_ID"));
		String expected = key == null ? null : sha1(key + q.get("Cp_TxID") + q.get("Game_ID") + q.get("Realm_ID")
				+ q.get("Realm_Name") + q.get("Character_ID") + q.get("Character_Name") + q.get("MyGameID")
				+ q.get("Paymode") + q.get("Amount") + q.get("ProductDesc"));
		boolean known;
		synchronized (this) {
			known = devices.containsKey(q.get("MyGameID"));
		}
		if (expected == null || !known || !expected.equals(q.get("SecurityKey"))) {
			StandIns.reply(exchange, 403, "text/html", "<html><body><h1>MyCard</h1><p>SecurityKey check failed.</p></body></html>");
			return;
		}
		String order = "Order " + escape(q.get("Cp_TxID"));
		if ("pay".equals(q.get("action"))) {
			sdk.markPaid(q.get("Cp_TxID"));
			StandIns.reply(exchange, 200, "text/html", "<html><body><h1>MyCard</h1><p>" + order + " paid: NT$"
					+ escape(q.get("Amount")) + "</p></body></html>");
		} else if ("cancel".equals(q.get("action"))) {
			StandIns.reply(exchange, 200, "text/html", "<html><body><h1>MyCard</h1><p>" + order + " cancelled.</p></body></html>");
		} else {
			String here = escape(exchange.getRequestURI() + "&action=");
			StandIns.reply(exchange, 200, "text/html", "<html><body><h1>MyCard</h1><p>" + order + ": NT$"
					+ escape(q.get("Amount")) + ", " + escape(URLDecoder.decode(String.valueOf(q.get("ProductDesc")), "UTF-8")) + "</p><a id=\"pay\" href=\""
					+ here + "pay\">Pay</a> <a id=\"cancel\" href=\"" + here + "cancel\">Cancel</a></body></html>");
		}
	}

	/** The main menu: checks VerifyCode and lists the bonus of each uploaded package. */
	private void menu(HttpExchange exchange) throws IOException {
		Map<String, String> q = rawQuery(exchange);
		String myGameId = q.get("MyGameId");
		if (!md5("MobileSDK|" + myGameId + "|1|Pay2Go").equals(q.get("VerifyCode"))) {
			StandIns.reply(exchange, 403, "text/html", "<html><body><h1>MyCard</h1><p>VerifyCode check failed.</p></body></html>");
			return;
		}
		StringBuilder page = new StringBuilder("<html><body><h1>MyCard</h1><ul>");
		String list;
		synchronized (this) {
			list = packages.get(myGameId);
		}
		int seq = 1;
		for (String pkg : list == null || list.isEmpty() ? new String[0] : list.split(",")) {
			page.append("<li><a href=\"http://devmobile.paygate.example/bonus/get/GetBonus.aspx?MyGameID=").append(escape(myGameId))
					.append("&amp;seq=").append(seq++).append("&amp;url=none&amp;pkname=").append(escape(pkg)).append("\">")
					.append(escape(pkg)).append("</a></li>");
		}
		StandIns.reply(exchange, 200, "text/html", page.append("</ul></body></html>").toString());
	}

	private static Map<String, String> rawQuery(HttpExchange exchange) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return q;
	}

	private static void fault(HttpExchange exchange, String code, String message) throws IOException {
		StandIns.reply(exchange, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault><faultcode>" + code
				+ "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	private static Element first(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String sha1(String text) {
		return hex("SHA-1", text.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String md5(String text) {
		return hex("MD5", text.getBytes(StandardCharsets.UTF_8));
	}

	private static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
