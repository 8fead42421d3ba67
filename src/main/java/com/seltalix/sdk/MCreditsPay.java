/*
 * Pays with M Credits. buyProduct shows a confirmation dialog that the back key cannot dismiss.
 * Cancel reports a user-cancel failure. Confirm submits a "transfer" request through
 * GameviewHandlerUtils, using the order, the product and the player fields of GamePayObj. The JSON
 * reply is then turned into either onResult or failCall on the PayChannelCallback. dispose drops
 * all held references, and handleActivityResult does nothing because this channel starts no other
 * activity.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MCreditsPay implements PayChannel {
	private static final String TAG = MCreditsPay.class.getSimpleName();
	private Activity activity;
	private PayChannelCallback payChannelCallback;
	private GamePayObj gamePayObj;

	public MCreditsPay(Activity activity, GamePayObj gamePayObj, PayChannelCallback payChannelCallback) {
		this.activity = activity;
		this.payChannelCallback = payChannelCallback;
		this.gamePayObj = gamePayObj;
	}

	@Override
	public void buyProduct(final String orderId, final String product,final String productName, String currencyCode, final int price,Object extra) {
		// setCancelable(false) means the dialog ends only through one of its two buttons, so one
		// of the two callback paths always runs.
		AlertDialog ad = new AlertDialog.Builder(activity).setCancelable(false).setMessage(String.format(
				LangConfig.getInstance().findMessage("gameview.mcredits.msg"), price, productName)).setNegativeButton(
				LangConfig.getInstance().findMessage("gameview.cannel"),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
						dialog.cancel();
					}
				}).setPositiveButton(LangConfig.getInstance().findMessage("gameview.conversion"),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						GameviewHandlerUtils.getInstance().transferSubmit(orderId, product, gamePayObj.getIdn(),
                                gamePayObj.getZoneId(), gamePayObj.getRoleId(), "transfer", gamePayObj.getExtraparam1(),
                                new HandlerCallback<JSONObject>() {
                                    @Override
                                    public void run(JSONObject t) {
                                    	// A null reply means no payment data came back and is
                                    	// reported as the not-found message.
                                    	if (t == null) {
                                    		payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.not.found.data"));
                                    	} else {
	                                    	try {
												// A missing "code", or a missing "message" on the
												// failure branch, throws JSONException and is
												// reported as a parse error.
												int code = t.getInt("code");
												if (code == GameviewHandlerUtils.SUCCESS) {
								            		// For example, currency number 50 gives the
								            		// localized add.currency text followed by 50. The
								            		// same number is also passed as the amount.
								            		payChannelCallback.onResult(code,
								            				LangConfig.getInstance().findMessage("gameview.add.currency") + gamePayObj.getCurrencyNum(), 
								            				gamePayObj.getCurrencyNum());
												} else {
				                            		String message = t.getString("message");
				                            		payChannelCallback.failCall(message);
				                            	}
											} catch (JSONException e) {
												Log.w(TAG, e);
												payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
											}
                                    	}
                                    }
                                });
					}

				}).create();
		ad.show();
	}
	
	/**
	 * Clears the activity, callback and order references so they are no longer held by this
	 * channel.
	 */
	@Override
	public void dispose() {
		this.activity = null;
		this.payChannelCallback = null;
		this.gamePayObj = null;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		//nothing to do
	}



}
