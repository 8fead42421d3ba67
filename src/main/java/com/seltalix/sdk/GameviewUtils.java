/*
 * Builds, signs and sends the SDK server's API calls. Each public method starts from params(),
 * which stamps the app id, a seconds timestamp and their sign, then adds its own fields in a fixed
 * order. post sends them as a UTF-8 form to SERVER plus the method name. It returns the body of an
 * HTTP 200 reply and null for any other status or exception, so every caller has to handle null.
 * payOrderToUrl shares orderParams with payOrder but returns the fields as a query string instead
 * of sending them. Instances hold only the two keys, so no call depends on an earlier one.
 */
package com.seltalix.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import tw.com.beltetia.libraries.Libraries;

/**
 * HTTP client of the SDK server. Each call posts its fields with the app id and a signature, and
 * answers the server's JSON text, or null where the server can't be reached.
 */
public class GameviewUtils {
	private static final String TAG = GameviewUtils.class.getSimpleName();
	/**
	 * Every call's address is this base with the method name appended, so it must end in '/'.
	 */
	private static final String SERVER = "http://sdk.playport.example/api/";
	/**
	 * Set once in the constructor and used only by params() to fill app_id and to build sign.
	 */
	private String appId;
	private String secretKey;

	public GameviewUtils(String appId, String secretKey) {
		this.appId = appId;
		this.secretKey = secretKey;
	}

	/**
	 * The ints are sent as decimal strings. A null merchant is dropped from the body because
	 * encode skips null values.
	 */
	public String loadPayList(int idn, int currencyNum, String merchant) {
		Map<String, String> params = params();
		params.put("idn", String.valueOf(idn));
		params.put("currency_num", String.valueOf(currencyNum));
		params.put("merchant", merchant);
		return post("loadPayList", params);
	}

	public String payProperties() {
		return post("payProperties", params());
	}

	/**
	 * Any null string argument is left out of the body instead of being sent as "null".
	 */
	public String payOrder(int idn, String zoneId, String roleId, String payType, String productId, String merchant, String extraparam1, String molchannel, String shopcoin, String password) {
		return post("payOrder", orderParams(idn, zoneId, roleId, payType, productId, merchant, extraparam1, molchannel, shopcoin, password));
	}

	/** The address of the same request as payOrder, for a web view to open. */
	public String payOrderToUrl(int idn, String zoneId, String roleId, String payType, String productId, String merchant, String extraparam1, String molchannel, String shopcoin, String password) {
		return SERVER + "payOrder?" + encode(orderParams(idn, zoneId, roleId, payType, productId, merchant, extraparam1, molchannel, shopcoin, password));
	}

	/**
	 * Shared by payOrder and payOrderToUrl, so the posted body and the web address carry the same
	 * ten fields after the three signed ones.
	 */
	private Map<String, String> orderParams(int idn, String zoneId, String roleId, String payType, String productId, String merchant, String extraparam1, String molchannel, String shopcoin, String password) {
		Map<String, String> params = params();
		params.put("idn", String.valueOf(idn));
		params.put("zone_id", zoneId);
		params.put("role_id", roleId);
		params.put("pay_type", payType);
		params.put("product_id", productId);
		params.put("merchant", merchant);
		params.put("extraparam1", extraparam1);
		params.put("mol_channel", molchannel);
		params.put("shopcoin", shopcoin);
		params.put("password", password);
		return params;
	}

	public String googleResultCallBack(String orderId, int idn, String zoneId, String roleId, String payType, String productId, String googleSign) {
		Map<String, String> params = params();
		params.put("order_id", orderId);
		params.put("idn", String.valueOf(idn));
		params.put("zone_id", zoneId);
		params.put("role_id", roleId);
		params.put("pay_type", payType);
		params.put("product_id", productId);
		params.put("google_sign", googleSign);
		return post("googleResultCallBack", params);
	}

	public String transferSubmit(String orderId, String time, int idn, String zoneId, String roleId, String payType, String play_point) {
		Map<String, String> params = params();
		params.put("order_id", orderId);
		params.put("time", time);
		params.put("idn", String.valueOf(idn));
		params.put("zone_id", zoneId);
		params.put("role_id", roleId);
		params.put("pay_type", payType);
		params.put("play_point", play_point);
		return post("transferSubmit", params);
	}

	/**
	 * The id argument goes to the server under the name tran_id.
	 */
	public String welrenexRec(String orderId, String amount, String desc, String id, String status_code) {
		Map<String, String> params = params();
		params.put("order_id", orderId);
		params.put("amount", amount);
		params.put("desc", desc);
		params.put("tran_id", id);
		params.put("status_code", status_code);
		return post("welrenexRec", params);
	}

	public String queryTxStatus(String orderId, String payType) {
		Map<String, String> params = params();
		params.put("order_id", orderId);
		params.put("pay_type", payType);
		return post("queryTxStatus", params);
	}

	public String saveUserInfo(int idn, String contact, String email) {
		Map<String, String> params = params();
		params.put("idn", String.valueOf(idn));
		params.put("contact", contact);
		params.put("email", email);
		return post("saveUserInfo", params);
	}

	public String copyRight() {
		return post("copyRight", params());
	}

	/** The app id, a timestamp and their signature with the secret key, sent with every call. */
	private Map<String, String> params() {
		// Insertion order is kept, so every body begins app_id, ts, sign and then lists the call's
		// own fields in the order they were put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Seconds since the epoch. For example, 1700000000123 ms becomes ts "1700000000", so the
		// sign changes from second to second.
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("app_id", appId);
		params.put("ts", ts);
		// The hashed text is app id, ts and secret key joined by '|'. For app id 10001 and ts
		// 1700000000 it is "10001|1700000000|" followed by the key. Only the hash goes out; the
		// key is never put in the map.
		params.put("sign", Libraries.MD5Hash(appId + "|" + ts + "|" + secretKey));
		return params;
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value drops the whole pair. For example, a null merchant yields
				// "...&currency_num=5" with no merchant field.
				if (entry.getValue() == null) {
					continue;
				}
				// '&' goes only between pairs, so the query has no leading or trailing separator.
				if (query.length() > 0) {
					query.append('&');
				}
				// Only values are URL-encoded, so a space becomes '+' and '&' becomes '%26'. Keys
				// are the fixed names above and are appended as they are.
				query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java must support UTF-8, so this is not expected to happen; it is rethrown unchecked
			// so encode need not declare it.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private String post(String method, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			// For example, method "payOrder" posts to the base address followed by "payOrder".
			connection = (HttpURLConnection) new URL(SERVER + method).openConnection();
			// Allows 10 s to connect and 20 s for each read. A timeout throws and ends in the
			// catch below, which returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// Needed before getOutputStream so the form can be written as the request body.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			// Any status except 200, other 2xx codes included, returns null without reading the
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, method + " answered HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4 KB at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			String result = body.toString("UTF-8");
			Log.d(TAG, method + ":" + result);
			return result;
		} catch (Exception e) {
			// Every exception, including bad addresses, I/O errors and timeouts, is logged and
			// turned into a null result.
			Log.w(TAG, e);
			return null;
		} finally {
			// This runs on every path, including the early null return for a non-200 status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
