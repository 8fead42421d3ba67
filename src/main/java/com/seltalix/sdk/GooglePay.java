/*
 * Google Play channel for the SDK's pay flow. buyProduct writes the order id and the player's idn,
 * zone and role into a JSON payload and launches Play's buy screen under GOOGLE_RESULT_CODE.
 * handleActivityResult passes the returned purchase data and signature to report. report reads the
 * payload back from the purchase, sends it with googleResultCallBack and consumes the purchase
 * only on a success code. payChannelCallback then gets onResult with the order's currency amount,
 * or failCall with a localized message.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.PlayBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play billing channel. The purchase carries the SDK order in its developer payload, so a
 * bought purchase can be reported to the server later (see GoogleSkuReceiver).
 */
public class GooglePay implements PayChannel {
	private static final String TAG = GooglePay.class.getSimpleName();
	private Activity activity;
	private GamePayObj gamePayObj;
	private PayChannelCallback payChannelCallback;
	/**
	 * Checked once, in the constructor. buyProduct does not read it and relies on getBuyIntent's
	 * response code instead.
	 */
	private boolean googleFlag;

	public GooglePay(Activity activity, GamePayObj gamePayObj, PayChannelCallback payChannelCallback) {
		this.activity = activity;
		this.gamePayObj = gamePayObj;
		this.payChannelCallback = payChannelCallback;
		googleFlag = PlayBilling.isBillingSupported(activity) == PlayBilling.RESULT_OK;
		Log.d(TAG, "google billing supported:" + googleFlag);
	}

	public boolean isGoogleFlag() {
		return googleFlag;
	}

	@Override
	public void buyProduct(String orderId, String product, String productName, String currency_code, int price, Object extra) {
		JSONObject payload = new JSONObject();
		try {
			payload.put("order_id", orderId);
			payload.put("idn", gamePayObj.getIdn());
			payload.put("zone_id", gamePayObj.getZoneId());
			payload.put("role_id", gamePayObj.getRoleId());
		} catch (JSONException e) {
			// Strings and ints do not normally make put throw. If it did, the buy would still go
			// ahead with the fields put so far.
			Log.w(TAG, e);
		}
		Bundle buy = PlayBilling.getBuyIntent(activity, product, payload.toString());
		// If Play refuses the buy intent, nothing is launched and the channel reports "not
		// supported".
		if (buy.getInt(PlayBilling.RESPONSE_CODE) != PlayBilling.RESULT_OK) {
			payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
			return;
		}
		Intent intent = buy.getParcelable(PlayBilling.BUY_INTENT);
		// The outcome comes back to the activity's onActivityResult under GOOGLE_RESULT_CODE, and
		// handleActivityResult reads it.
		activity.startActivityForResult(intent, GameviewHandlerUtils.GOOGLE_RESULT_CODE);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen, a missing intent and any Play response other than OK are all
		// reported as a user cancel.
		if (resultCode != Activity.RESULT_OK || data == null
				|| data.getIntExtra(PlayBilling.RESPONSE_CODE, -1) != PlayBilling.RESULT_OK) {
			payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
			return;
		}
		// Copied to a final local so the anonymous callback below can read it.
		final int currencyNum = gamePayObj.getCurrencyNum();
		report(activity, data.getStringExtra(PlayBilling.INAPP_PURCHASE_DATA),
				data.getStringExtra(PlayBilling.INAPP_DATA_SIGNATURE), new HandlerCallback<JSONObject>() {
					@Override
					public void run(JSONObject t) {
						try {
							// Only a code equal to SUCCESS counts. A null reply, another code, or
							// a reply without an int code (JSONException) falls through to the
							// server-error failCall.
							if (t != null && t.getInt("code") == GameviewHandlerUtils.SUCCESS) {
								// The message is the localized text with the amount appended; for
								// currencyNum 100 it ends in "100".
								payChannelCallback.onResult(GameviewHandlerUtils.SUCCESS,
										LangConfig.getInstance().findMessage("gameview.add.currency") + currencyNum, currencyNum);
								return;
							}
						} catch (JSONException e) {
							Log.w(TAG, e);
						}
						payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.rep.tx.server.error"));
					}
				});
	}

	/**
	 * Reports a bought purchase to the server with googleResultCallBack and consumes it once the
	 * server answers 1000; then hands the reply to callback.
	 */
	static void report(final Context context, String purchaseData, String signature, final HandlerCallback<JSONObject> callback) {
		try {
			JSONObject purchase = new JSONObject(purchaseData);
			// Kept for consumePurchase, which needs the token once the server accepts the
			// purchase.
			final String token = purchase.getString("purchaseToken");
			// The payload is the JSON that buyProduct wrote, so the order and player come back
			// from the purchase itself. This lets GoogleSkuReceiver report purchases with no
			// GamePayObj at hand.
			JSONObject payload = new JSONObject(purchase.getString("developerPayload"));
			GameviewHandlerUtils.getInstance().googleResultCallBack(payload.getString("order_id"), payload.getInt("idn"),
					payload.getString("zone_id"), payload.getString("role_id"), GameviewHandlerUtils.PAY_TYPE_GOOGLE,
					purchase.getString("productId"), signature, new HandlerCallback<JSONObject>() {
						@Override
						public void run(JSONObject t) {
							// Consumed only after the server accepts it. A failed report leaves
							// the purchase owned, so a later GOOGLE_SKU_ACTION can report it
							// again.
							if (t != null && t.optInt("code") == GameviewHandlerUtils.SUCCESS) {
								PlayBilling.consumePurchase(context, token);
							}
							callback.run(t);
						}
					});
		} catch (JSONException e) {
			// Malformed purchase data, or a payload missing any field, ends here with callback run
			// on null and no server call.
			Log.w(TAG, e);
			callback.run(null);
		}
	}
}
