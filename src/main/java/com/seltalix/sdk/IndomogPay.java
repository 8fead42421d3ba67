package com.seltalix.sdk;

import android.app.Activity;

// SKELETON
public class IndomogPay extends UnipinPay {
	public IndomogPay(Activity activity, GamePayObj gamePayObj, PayChannelCallback payChannelCallback) {
		super(activity, gamePayObj, payChannelCallback);
	}
}
