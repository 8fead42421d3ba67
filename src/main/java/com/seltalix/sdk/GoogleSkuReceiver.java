/*
 * Broadcast receiver for GOOGLE_SKU_ACTION with opType 0. It asks Play for the purchases the user
 * still owns and passes each one to GooglePay.report, which sends it to the server and consumes it
 * on success. Each reply is only logged.
 */
package com.seltalix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.PlayBilling;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reports Google purchases that were bought but never reported to the server (e.g. the app died
 * before the reply), when the pay screen sends GOOGLE_SKU_ACTION with opType 0.
 */
public class GoogleSkuReceiver extends BroadcastReceiver {
	private static final String TAG = GoogleSkuReceiver.class.getSimpleName();
	/**
	 * Static and set by the constructor, so it becomes true once any instance exists and stays
	 * true for the life of the process.
	 */
	private static boolean reg;

	public GoogleSkuReceiver() {
		reg = true;
	}

	public static boolean isReg() {
		return reg;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Any other action is ignored, as is an opType that is missing (-1) or not 0.
		if (!GameviewHandlerUtils.GOOGLE_SKU_ACTION.equals(intent.getAction()) || intent.getIntExtra("opType", -1) != 0) {
			return;
		}
		Bundle owned = PlayBilling.getPurchases(context);
		ArrayList<String> data = owned.getStringArrayList(PlayBilling.INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatures = owned.getStringArrayList(PlayBilling.INAPP_DATA_SIGNATURE_LIST);
		// Data and signature come as parallel lists, with each purchase's pair at the same index.
		if (data == null || signatures == null) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			GooglePay.report(context, data.get(i), signatures.get(i), new HandlerCallback<JSONObject>() {
				@Override
				public void run(JSONObject t) {
					Log.d(TAG, "google purchase reported:" + t);
				}
			});
		}
	}
}
