/*
 * Collects an order's fields in a map and posts them to the gateway's payment address, then turns
 * the JSON reply into a two-string result. The constructor fills the four identifying fields, and
 * the setters add or overwrite the rest. makePayment sends the map as it stands, so every setter
 * whose value should go out must be called before it.
 */
package com.welrenex.molpaylib.transaction;

import com.welrenex.molpaylib.JSONnString;
import com.welrenex.molpaylib.settings.MerchantInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers a payment for an order with the gateway. */
public class Payment {
	/**
	 * LinkedHashMap keeps the order of the put calls, so fields go out in the order they were
	 * first set; calling a setter again replaces the value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public Payment(String orderId, String merchantId, String verifyKey, String appName) {
		params.put("merchant_id", merchantId);
		params.put("app_name", appName);
		params.put("verify_key", verifyKey);
		params.put("order_id", orderId);
	}

	public void setAmount(float amount) { params.put("amount", JSONnString.printAmount(amount)); }
	public void setBillDesc(String v) { params.put("bill_desc", v); }
	public void setBillName(String v) { params.put("bill_name", v); }
	public void setBillEmail(String v) { params.put("bill_email", v); }
	public void setBillMobile(String v) { params.put("bill_mobile", v); }
	public void setChannel(String v) { params.put("channel", v); }
	public void setCountry(String v) { params.put("country", v); }
	public void setCurrency(String v) { params.put("currency", v); }

	/** {status, tran_id} on success, {status, message} otherwise ("false" where the reply can't be read). */
	public String[] makePayment() {
		try {
			// getJSONObject and getString throw JSONException when a key is absent or the reply
			// isn't JSON, and that lands in the catch below.
			JSONObject reply = new JSONObject(JSONnString.post(MerchantInfo.PAYMENT_URL, params));
			JSONObject result = reply.getJSONObject("result");
			String status = reply.getString("status");
			// Only the exact status "true" reads tran_id, which must be present. Any other status
			// reads message with optString, which gives an empty string when message is absent.
			return new String[] {status, "true".equals(status) ? result.getString("tran_id") : result.optString("message")};
		} catch (JSONException e) {
			// String.valueOf turns a null exception message into the text "null" rather than a
			// null array element.
			return new String[] {"false", String.valueOf(e.getMessage())};
		}
	}
}
