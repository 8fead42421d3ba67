/*
 * Receives the pay flow's final code, message and currency amount.
 */
package com.seltalix.sdk;

public interface PayResultCallback {
	public void payResultCallback(int code, String message, int currencyNum);
}
