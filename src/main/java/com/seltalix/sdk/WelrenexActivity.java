/*
 * Extends the library's WelreNexActivity and, when a result comes back, logs the payment amount,
 * transaction id, status code and error description from the returned extras. It then passes the
 * same result on to the superclass unchanged.
 */
package com.seltalix.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrenex.molpaylib.WelreNexActivity;
import com.welrenex.molpaylib.settings.MerchantInfo;

public class WelrenexActivity extends WelreNexActivity {
	/**
	 * Uses WelrenexPay's class name, so these log lines share WelrenexPay's tag.
	 */
	private static final String TAG = WelrenexPay.class.getSimpleName();

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// A null intent or missing extras becomes an empty Bundle, so each getString below returns
		// null instead of throwing.
		Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		Log.d(TAG,"Intent:"+bundle);
		String amount = bundle.getString(MerchantInfo.PAY_AMOUNT);
		String transaction_id = bundle.getString(MerchantInfo.TXN_ID);
		String transaction_status = bundle.getString(MerchantInfo.STATUS_CODE);
		String error_desc = bundle.getString(MerchantInfo.ERR_DESC);
		Log.d(TAG,"amount:"+amount+" id:"+transaction_id+" status:"+transaction_status+" err:"+error_desc);
        // The original arguments, including a null intent, are passed on to the library's own
        // handling.
        super.onActivityResult(requestCode,resultCode,data);
    }
}
