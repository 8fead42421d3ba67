/*
 * Contract each payment channel implements: start a purchase, release references, receive
 * forwarded activity results.
 */
package com.seltalix.sdk;

import android.content.Intent;

public interface PayChannel {
    public void buyProduct(String orderId,String product,String productName,String currency_code, int price, Object extra);
    public void dispose();
    public void handleActivityResult(int requestCode, int resultCode, Intent data);
}
