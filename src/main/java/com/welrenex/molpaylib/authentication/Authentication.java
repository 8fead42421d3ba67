package com.welrenex.molpaylib.authentication;

import com.welrenex.molpaylib.JSONnString;
import com.welrenex.molpaylib.settings.MerchantInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The merchant check: the gateway must know the merchant, its app and its verify key. */
public class Authentication {
	private final String merchantId, appName, verifyKey;

	public Authentication(String merchantId, String appName, String verifyKey) {
		this.merchantId = merchantId;
		this.appName = appName;
		this.verifyKey = verifyKey;
	}

	/** True only when the gateway answers status true; an unreachable gateway or any other answer is false. */
	public boolean requestAuth() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("merchant_id", merchantId);
		params.put("app_name", appName);
		params.put("verify_key", verifyKey);
		try {
			// JSONnString.post blocks. On the main thread, or when the gateway is unreachable, it
			// returns "", which fails to parse and gives false.
			return new JSONObject(JSONnString.post(MerchantInfo.AUTH_URL, params)).optBoolean("status", false);
		} catch (JSONException e) {
			return false;
		}
	}
}
