package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's in-app billing service (what GooglePay binds to on a device). By
 * default billing is not supported and nothing is bought. Only a test's own calls,
 * {@link #setBillingSupported} and {@link #buy}, make it support billing and complete a purchase;
 * nothing in the app calls them. Bought purchases stay owned until consumed, as on Google Play.
 */
public class PlayBilling {
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BUY_INTENT = "BUY_INTENT";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static boolean supported;
	private static int orders;
	/** Owned (bought, not consumed) purchases by token: purchase data and its signature. */
	private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	public static synchronized int isBillingSupported(Context context) {
		return supported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** The purchase screen's intent for productId, or only a RESPONSE_CODE where billing is off. */
	public static synchronized Bundle getBuyIntent(Context context, String productId, String developerPayload) {
		Bundle bundle = new Bundle();
		if (!supported) {
			bundle.putInt(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
			return bundle;
		}
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.putExtra("productId", productId);
		intent.putExtra("developerPayload", developerPayload);
		bundle.putInt(RESPONSE_CODE, RESULT_OK);
		bundle.putParcelable(BUY_INTENT, intent);
		return bundle;
	}

	/** The owned purchases: data and signatures, in the order bought. */
	public static synchronized Bundle getPurchases(Context context) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle bundle = new Bundle();
		bundle.putInt(RESPONSE_CODE, RESULT_OK);
		bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
		bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
		return bundle;
	}

	public static synchronized int consumePurchase(Context context, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	/** Test-only: whether this device supports billing. */
	public static synchronized void setBillingSupported(boolean value) {
		supported = value;
	}

	/**
	 * Test-only: the player completes the purchase the buy intent asks for. Returns the result data
	 * the purchase screen gives back (with RESULT_OK).
	 */
	public static synchronized Intent buy(Intent buyIntent) {
		orders++;
		String token = "token-" + orders;
		JSONObject purchase = new JSONObject();
		try {
			purchase.put("orderId", "GPA.0000-" + orders);
			purchase.put("productId", buyIntent.getStringExtra("productId"));
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
			purchase.put("purchaseToken", token);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String data = purchase.toString();
		String signature = sign(data);
		owned.put(token, new String[] { data, signature });
		Intent result = new Intent();
		result.putExtra(RESPONSE_CODE, RESULT_OK);
		result.putExtra(INAPP_PURCHASE_DATA, data);
		result.putExtra(INAPP_DATA_SIGNATURE, signature);
		return result;
	}

	/** Test-only: billing unsupported again, nothing owned. */
	public static synchronized void reset() {
		supported = false;
		owned.clear();
	}

	private static String sign(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
