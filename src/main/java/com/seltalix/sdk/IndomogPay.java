package com.seltalix.sdk;

import android.app.Activity;

/**
 * Indomog channel: the order's IndoMogRedirectURL opens in IndomogActivity (request 107); the rest
 * is UniPin's flow.
 */
public class IndomogPay extends UnipinPay {
	public IndomogPay(Activity activity, GamePayObj gamePayObj, PayChannelCallback payChannelCallback) {
		super(activity, gamePayObj, payChannelCallback);
		// These override UnipinPay's fields after its constructor has run, so anything that
		// constructor did with them used the UniPin values.
		pageActivity = IndomogActivity.class;
		requestCode = GameviewHandlerUtils.INDOMOG_RESULT_CODE;
	}
}
