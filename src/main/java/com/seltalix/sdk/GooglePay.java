package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;

// SKELETON
public class GooglePay implements PayChannel {
	public GooglePay(Activity activity, GamePayObj gamePayObj, PayChannelCallback payChannelCallback) {}
	public boolean isGoogleFlag() { return false; }
	@Override
	public void buyProduct(String orderId, String product, String productName, String currency_code, int price, Object extra) {}
	@Override
	public void dispose() {}
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {}
}
