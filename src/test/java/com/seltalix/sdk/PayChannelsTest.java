/*
 * Covers three pay channels through ChannelScreen, which opens the pay screen for a player idn and
 * waits for its dialogs, toasts and started pages. transfer asks for confirmation and charges the
 * player's balance on the SDK server. unipin and indomog start a web page activity, with request
 * code 106 and 107 respectively. That page's script interface reports success or failure, and its
 * result is handed back to the pay screen.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.gv.plusfootball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M Credits transfer, UniPin and Indomog from the pay screen's button. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
	private static String msg(String key) {
		// Expected texts are read by key from LangConfig rather than written out.
		return LangConfig.getInstance().findMessage(key);
	}

	@Test
	public void transferTakesThePriceFromTheBalance() throws Exception {
		ChannelScreen s = new ChannelScreen(0, "transfer");
		s.press();
		AlertDialog confirm = s.dialog();
		// The confirmation must be the gameview.mcredits.msg template filled with the price 10 and
		// the text 100 Coins.
		assertEquals(String.format(msg("gameview.mcredits.msg"), 10, "100 Coins"), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// On success the game gets code 1000 with 100 currency units, player 0's balance reads
		// 490, and the order is marked paid with status 1.
		assertArrayEquals(new int[] { 1000, 100 }, s.result());
		assertEquals(490, s.sdk.player(0).getInt("balance"));
		assertEquals(1, s.sdk.lastOrder().getInt("payment_status"));
	}

	@Test
	public void transferRefusedByServerOrCancelled() throws Exception {
		ChannelScreen s = new ChannelScreen(1001, "transfer");
		// Player 1001 has a balance of 5, below the price of 10, so the server refuses with that
		// message and neither the balance nor the order changes.
		s.sdk.addPlayer(1001, "player1001", 5, "0198765432", "player1001@example.com");
		s.press();
		s.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s.waitToast("M Credits balance 5 is less than 10");
		assertEquals(5, s.sdk.player(1001).getInt("balance"));
		assertEquals(0, s.sdk.lastOrder().getInt("payment_status"));
		// The second press is cancelled at the confirmation: the user-cancel message is toasted
		// and the pay screen stays open.
		s.press();
		s.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		s.waitToast(msg("gameview.pay.user.cannel"));
		assertFalse(s.pay.isFinishing());
	}

	@Test
	public void unipinPageSuccessPays() throws Exception {
		ChannelScreen s = new ChannelScreen(0, "unipin");
		s.press();
		((UnipinActivity.JSInterface) s.page(UnipinActivity.class, 106)).unipinsuccess();
		// back() hands the page's own result code and intent to the pay screen, as returning from
		// the page would.
		s.back();
		assertArrayEquals(new int[] { 1000, 100 }, s.result());
	}

	@Test
	public void unipinPageFailureShowsFail() {
		ChannelScreen s = new ChannelScreen(0, "unipin");
		s.press();
		((UnipinActivity.JSInterface) s.page(UnipinActivity.class, 106)).unipinfailed();
		s.back();
		// A failed page toasts Fail and leaves the pay screen open.
		s.waitToast("Fail");
		assertFalse(s.pay.isFinishing());
	}

	private static void pressBack(Activity page) {
		// Both a down and an up event are sent, so the page sees a whole key press.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void unipinBackKeyAsksAndOnlyQuitLeaves() {
		ChannelScreen s = new ChannelScreen(0, "unipin");
		s.press();
		s.page(UnipinActivity.class, 106);
		Activity page = s.page;
		pressBack(page);
		// The positive button keeps the page open. The looper is idled so anything that button
		// posted has run before isFinishing is checked.
		s.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());
		pressBack(page);
		// The negative button quits: the page finishes, and once its result is handed back, the
		// pay screen toasts Fail.
		s.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PayScreen.waitFor(page::isFinishing);
		s.back();
		s.waitToast("Fail");
	}

	private static boolean loading() {
		// True while any shown ProgressDialog is still showing.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
	}

	@Test
	public void indomogPinPays() {
		ChannelScreen s = new ChannelScreen(0, "indomog");
		s.press();
		s.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog pin = s.dialog();
		((EditText) pin.findViewById(R.id.emlText)).setText("player0+pin@mail.pay-example.com.my");
		pin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		((IndomogActivity.IndomogJSInterface) s.page(IndomogActivity.class, 107)).indomogsuccess();
		s.back();
		assertArrayEquals(new int[] { 1000, 100 }, s.result());
	}

	@Test
	public void indomogDialogsAskAgainOnBadInput() {
		ChannelScreen s = new ChannelScreen(0, "indomog");
		s.press();
		// Negative on the first dialog takes the code path. Submitting the next dialog empty
		// toasts the Email.null message, and a dialog asks again.
		s.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		s.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		s.waitToast(msg("gameview.welrenex.Email.null"));
		AlertDialog code = s.dialog();
		((EditText) code.findViewById(R.id.codeText)).setText("MOG-123");
		code.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The entered code reaches the page as password= inside the url extra of the started
		// intent.
		assertTrue(s.started(107).getStringExtra("url").contains("password=MOG-123"));

		s.press();
		s.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		s.waitToast(msg("gameview.welrenex.Email.null"));
		AlertDialog pin = s.dialog();
		((EditText) pin.findViewById(R.id.emlText)).setText("not-an-email");
		// Text that isn't an email gets its own toast, and the following s.dialog() passes only if
		// a dialog comes back to ask again.
		pin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		s.waitToast("Email 格式不正确");
		s.dialog();

		s.press();
		// A ProgressDialog shows right after the press. Once the choice dialog is cancelled and
		// the looper idled, none may still be showing.
		assertTrue(loading());
		s.dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading());
	}
}
