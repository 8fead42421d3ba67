package com.welrenex.molpaylib;

import android.os.Bundle;
import android.util.Log;

import com.welrenex.molpaylib.settings.MerchantInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Resource lookups by name, amount formatting and the requests to the payment gateway.
 */
public class JSONnString {
	private static final String TAG = JSONnString.class.getSimpleName();

	/** The id of a resource in the app's R class (packageName.R$className), or 0 where there is none. */
	public static int getResourseIdByName(String packageName, String className, String name) {
		try {
			// A missing R class or field, or any other reflection failure, gives 0. Views looked
			// up with 0 are then not found by the caller.
			return Class.forName(packageName + ".R$" + className).getField(name).getInt(null);
		} catch (Exception e) {
			Log.d(TAG, "no resource " + className + "/" + name);
			return 0;
		}
	}

	public static String printAmount(float amount) {
		// Locale.US keeps '.' as the decimal separator whatever the device locale. For example,
		// 12.5f gives "12.50" and 3f gives "3.00".
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * Asks the gateway for the payment page. Without cards this is a bank payment on channel code;
	 * otherwise cards is a JSON array with the card to charge and code is its CVV.
	 */
	public static String paymentHttp(Bundle extras, String cards, String code) {
		Map<String, String> params = billParams(extras);
		// An empty cards string counts as no cards.
		if (cards == null || cards.length() == 0) {
			params.put("channel", code);
		} else {
			params.put("channel", "credit");
			params.put("cards", cards);
			params.put("cvv", code);
		}
		return post(MerchantInfo.PAY_URL, params);
	}

	/** The gateway's channel list: {status, result:[{title, maskname, logo_url, minAmt, currency[]}]}. */
	public static String paymentChannel(Bundle extras) {
		Map<String, String> params = merchantParams(extras);
		params.put("currency", extras.getString("Currency"));
		return post(MerchantInfo.CHANNEL_URL, params);
	}

	/** The customer's saved cards at url (the gateway's token address where null). */
	public static String token(String url, Bundle extras) {
		// A null url falls back to TOKEN_URL.
		return post(url == null ? MerchantInfo.TOKEN_URL : url, billParams(extras));
	}

	static Map<String, String> merchantParams(Bundle extras) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("merchant_id", extras.getString("MerchantId"));
		params.put("app_name", extras.getString("AppName"));
		params.put("verify_key", extras.getString("VerifyKey"));
		return params;
	}

	private static Map<String, String> billParams(Bundle extras) {
		Map<String, String> params = merchantParams(extras);
		params.put("order_id", extras.getString("OrderId"));
		// A missing Amount reads as 0.0 and is sent as "0.00".
		params.put("amount", printAmount(extras.getFloat("Amount")));
		params.put("currency", extras.getString("Currency"));
		params.put("country", extras.getString("Country"));
		params.put("bill_name", extras.getString("BillName"));
		params.put("bill_email", extras.getString("BillEmail"));
		params.put("bill_mobile", extras.getString("BillMobile"));
		params.put("bill_desc", extras.getString("BillDesc"));
		return params;
	}

	/** POSTs the fields as a form and answers the reply's body, or "" when the gateway can't be reached. */
	public static String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values, such as a missing Bundle string, leave the field out of the form.
				if (e.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				// Unlike GameviewUtils, keys are URL-encoded here too.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Codes of 400 and above read the error body instead. getErrorStream may be null,
			// which gives an empty reply.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String reply = new String(body.toByteArray(), "UTF-8");
			Log.d(TAG, url + " -> " + reply);
			return reply;
		} catch (Exception e) {
			Log.d(TAG, url + " failed: " + e);
			// Failure gives "" rather than null, so callers that parse JSON get a JSONException.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
