/*
 * Starts pageActivity for a result, passing the URL from buyProduct's extra. It then turns the
 * returned CHARGE_FLAG into a callback: onResult with the order's currency amount on success,
 * failCall otherwise.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;

public class UnipinPay implements PayChannel  {	
	
	private Activity activity;
	private GamePayObj gamePayObj;
	private PayChannelCallback payChannelCallback;
	// the page's activity and its request code (IndomogPay sets its own)
	protected Class<? extends Activity> pageActivity = UnipinActivity.class;
	protected int requestCode = GameviewHandlerUtils.UNIPIN_RESULT_CODE;
	
	public UnipinPay(Activity activity,GamePayObj gamePayObj,PayChannelCallback payChannelCallback) {
		this.activity = activity;
		this.gamePayObj = gamePayObj;
		this.payChannelCallback = payChannelCallback;
		
	}	
	@Override
	public void buyProduct(String orderId,
            String product, String productName, String currencyCode,
            int price, Object extra) {
		
		Intent intent= new Intent(activity, pageActivity);
		// extra must be a String or null; any other type throws ClassCastException here.
		intent.putExtra("url", (String)extra);
		
		
		activity.startActivityForResult(intent, requestCode);
		
	}
	@Override
	public void handleActivityResult(int requestCode ,int resultCode, Intent data) {
		// No result intent, as when the page ends without calling setResult, is reported as a
		// failure.
		if(data==null) {
			payChannelCallback.failCall("Cannel");
			return;
		}
		// A missing flag reads as false and so counts as a failure.
		boolean flag = data.getBooleanExtra("CHARGE_FLAG", false);
		if(flag)
	        payChannelCallback.onResult(GameviewHandlerUtils.SUCCESS, "Success", gamePayObj.getCurrencyNum());
		else
			payChannelCallback.failCall("Fail");
	}
	@Override
	public void dispose() {
		
	}

}
