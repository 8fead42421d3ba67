/*
 * Pays through the molstore and google pay types from a ChannelScreen and checks the game's
 * result, the order the sdk server holds and the requests the payment libraries received.
 * MOLPayment and PlayBilling keep static state, so each test starts them unpaid. payNext and
 * setBillingSupported set up how the next payment goes. The last test leaves a google purchase
 * unreported and has GoogleSkuReceiver report it from the broadcast the pay screen sent.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayBilling;
import com.appsflyer.AppsFlyerLib;
import com.mol.payment.MOLPayment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MOL store and Google Play billing from the pay screen's button, and the unreported-purchase receiver. */
@RunWith(RobolectricTestRunner.class)
public class StoreBillingTest {
	/**
	 * Resets both libraries' static state, which the tests read back through requests and
	 * getPurchases.
	 */
	@Before
	public void unpaidStandIns() {
		MOLPayment.reset();
		PlayBilling.reset();
	}

	private static String msg(String key) {
		return LangConfig.getInstance().findMessage(key);
	}

	@Test
	public void molstoreWalletUnpaidByDefault() throws Exception {
		ChannelScreen s = new ChannelScreen(0, "molstore");
		s.press();
		// Item 1 of the dialog is the wallet; the pin test below picks item 0.
		shadowOf(s.dialog()).clickOnItem(1);
		s.waitToast("Payment not completed(A10001)");
		Bundle request = MOLPayment.requests.get(0).bundle;
		// The wallet request carries the order's price, 10, and the order id as its referenceId.
		assertEquals(10, request.getInt("amount"));
		assertEquals(s.sdk.lastOrder().getString("order_id"), request.getString("referenceId"));
		assertEquals(0, s.sdk.lastOrder().getInt("payment_status"));
	}

	@Test
	public void molstorePinPaidCreditsTheServerPrice() {
		ChannelScreen s = new ChannelScreen(0, "molstore");
		// The library reports 25 and the callback marks the order paid on the server, yet the game
		// is credited 10, the server's price.
		MOLPayment.payNext(25, orderId -> s.sdk.markPaid(orderId));
		s.press();
		shadowOf(s.dialog()).clickOnItem(0);
		assertArrayEquals(new int[] { 1000, 10 }, s.result());
		// Pin requests carry no amount.
		assertFalse(MOLPayment.requests.get(0).bundle.containsKey("amount"));
		assertTrue(AppsFlyerLib.calls.contains("setCurrencyCode MYR"));
	}

	@Test
	public void molstorePaidButNotReportedIsNotPaid() {
		ChannelScreen s = new ChannelScreen(0, "molstore");
		// The library pays, but with no callback the order is never marked on the server, so the
		// game gets 1002.
		MOLPayment.payNext(25, null);
		s.press();
		shadowOf(s.dialog()).clickOnItem(1);
		assertEquals(1002, s.result()[0]);
	}

	@Test
	public void googleUnsupportedByDefault() {
		ChannelScreen s = new ChannelScreen(0, "google");
		s.press();
		s.waitToast(msg("gameview.pay.not.support"));
	}

	@Test
	public void googleCancelledThenPaid() throws Exception {
		PlayBilling.setBillingSupported(true);
		ChannelScreen s = new ChannelScreen(0, "google");
		s.press();
		// The pay screen starts the billing flow with request code 101; started returns that
		// intent.
		s.started(101);
		s.back(Activity.RESULT_CANCELED, null);
		s.waitToast(msg("gameview.pay.user.cannel"));
		s.press();
		// buy completes the purchase for that intent, and back hands it to the pay screen as a
		// RESULT_OK result.
		s.back(Activity.RESULT_OK, PlayBilling.buy(s.started(101)));
		assertArrayEquals(new int[] { 1000, 100 }, s.result());
		assertEquals(1, s.sdk.lastOrder().getInt("payment_status"));
		// An empty purchase list shows the purchase was consumed after the order was reported.
		assertTrue(PlayBilling.getPurchases(s.pay).getStringArrayList(PlayBilling.INAPP_PURCHASE_DATA_LIST).isEmpty());
	}

	@Test
	public void receiverReportsAPurchaseLeftUnreported() throws Exception {
		PlayBilling.setBillingSupported(true);
		ChannelScreen s = new ChannelScreen(0, "google");
		s.press();
		// The purchase is made but its result never returns to the pay screen, so only the
		// broadcast can report it.
		PlayBilling.buy(s.started(101));
		String orderId = s.sdk.lastOrder().getString("order_id");
		Intent sent = null;
		// Keeps the last broadcast with the sku action.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (GameviewHandlerUtils.GOOGLE_SKU_ACTION.equals(i.getAction())) {
				sent = i;
			}
		}
		new GoogleSkuReceiver().onReceive(RuntimeEnvironment.getApplication(), sent);
		// The test waits until the purchase list empties, then checks that the server marked the
		// order paid.
		PayScreen.waitFor(() -> PlayBilling.getPurchases(s.pay).getStringArrayList(PlayBilling.INAPP_PURCHASE_DATA_LIST).isEmpty());
		assertEquals(1, s.sdk.order(orderId).getInt("payment_status"));
	}
}
