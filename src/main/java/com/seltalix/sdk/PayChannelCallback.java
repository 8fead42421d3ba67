/*
 * Lets a channel report either a result with code, message and currency amount, or a failure
 * message.
 */
package com.seltalix.sdk;

public interface PayChannelCallback {
    public void onResult(int code, String message, int currencyNum);
    public void failCall(String message);
}
