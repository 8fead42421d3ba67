/*
 * Pays with the welrenex pay type end to end. The pay screen's button opens a channel grid, then a
 * contact dialog whose OK starts WelrenexActivity for a result. That page's fragments work with
 * the gateway until a link on its WebView page finishes it, and returnTo hands its result back to
 * the pay screen. The helpers keep this order and wait on the main looper between steps, with the
 * started field carrying the pending request from payPage to returnTo. held lets a test press
 * something and then act, by going back, recreating the page or setting a property, before the
 * AsyncTasks that press started can run.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gv.plusfootball.R;
import com.welrenex.molpaylib.PaymentCCFrag;
import com.welrenex.molpaylib.PaymentCCNoTokenFrag;
import com.welrenex.molpaylib.PaymentDetailsFrag;
import com.welrenex.molpaylib.PaymentWebViewFrag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The welrenex pay type from the pay screen's button through molpaylib and the gateway back to the game. */
@RunWith(RobolectricTestRunner.class)
public class WelrenexPayTest {
	private StandIns servers;
	private PayScreen screen;
	/**
	 * Set by payPage or by the merchant check test and read by returnTo, which must answer the
	 * same request.
	 */
	private IntentForResult started;

	@Before
	public void setUp() throws Exception {
		servers = PayScreen.servers();
		servers.gateway.reset();
		// Only welrenex is offered, with three channels in the order the grid must show them.
		servers.sdk.offer("welrenex");
		servers.sdk.setPayProperty("mol_payChannel", new JSONArray("[{\"channel\":\"cimb\"},{\"channel\":\"paypal\"},{\"channel\":\"credit\"}]"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog shownDialog() {
		// Dialogs that are not showing and ProgressDialogs are ignored, so callers see only a
		// dialog waiting for input, or null.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** Presses the welrenex button, checks each tile of "Payment Options" shows its channel's image, picks channel. */
	private AlertDialog contactDialog(String channel) {
		screen = PayScreen.open();
		screen.button("welrenex").performClick();
		// The channel grid is the first shown dialog whose view is a GridView.
		PayScreen.waitFor(() -> shownDialog() != null && shadowOf(shownDialog()).getView() instanceof GridView);
		GridView grid = (GridView) shadowOf(shownDialog()).getView();
		assertEquals(3, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			String tile = ((JSONObject) grid.getAdapter().getItem(i)).optString("channel");
			View image = grid.getAdapter().getView(i, null, grid);
			// Each tile's image must be the drawable named welrenex_ plus its channel, and that
			// drawable must exist.
			int res = screen.pay.getResources().getIdentifier("welrenex_" + tile, "drawable", screen.pay.getPackageName());
			assertTrue(tile, res != 0);
			assertEquals(res, shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId());
			if (channel.equals(tile)) {
				// The chosen tile is clicked inside the loop, and the loop still checks the
				// remaining tiles through the adapter.
				grid.performItemClick(image, i, i);
			}
		}
		// The contact dialog is recognised by its mbText field; by then the channel tap must have
		// reached the server's order.
		PayScreen.waitFor(() -> shownDialog() != null && shadowOf(shownDialog()).getView() != null
				&& shadowOf(shownDialog()).getView().findViewById(R.id.mbText) != null);
		assertEquals(channel, servers.sdk.lastOrder().optString("mol_channel"));
		return shownDialog();
	}

	private static String field(AlertDialog d, int id) {
		// Reads an EditText of the dialog's own view by id.
		return ((EditText) shadowOf(d).getView().findViewById(id)).getText().toString();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idles so that handlers posted by the click run before the caller checks anything.
		idle();
	}

	/** OK on the contact dialog; answers the molpaylib screen it started with 104. */
	private WelrenexActivity payPage(AlertDialog contact) {
		click(contact, AlertDialog.BUTTON_POSITIVE);
		// Kept in the field so returnTo can answer this same request later.
		started = shadowOf(screen.pay).getNextStartedActivityForResult();
		assertEquals(104, started.requestCode);
		WelrenexActivity page = Robolectric.buildActivity(WelrenexActivity.class, started.intent).setup().get();
		// Waits for the bank-select image, or for a dialog when the page cannot start.
		PayScreen.waitFor(() -> page.findViewById(R.id.img_bankselect).getVisibility() == View.VISIBLE || shownDialog() != null);
		return page;
	}

	private static <T extends Fragment> T top(WelrenexActivity page, Class<T> type) {
		// The fragment in frag must be the wanted type and must have its view, because callers
		// read views from it next.
		PayScreen.waitFor(() -> type.isInstance(page.getSupportFragmentManager().findFragmentById(R.id.frag))
				&& page.getSupportFragmentManager().findFragmentById(R.id.frag).getView() != null);
		return type.cast(page.getSupportFragmentManager().findFragmentById(R.id.frag));
	}

	/** Follows the gateway page's link as the WebView would, and hands the page's result to the pay screen. */
	private void follow(WelrenexActivity page, String link) {
		// The WebView is the first child of the fragment's view, and the page HTML is what it
		// loaded with loadDataWithBaseURL.
		WebView web = (WebView) ((ViewGroup) top(page, PaymentWebViewFrag.class).getView()).getChildAt(0);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Finds the anchor with the given id and captures its href; the id attribute must come
		// right before href.
		Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		// Calls the client's shouldOverrideUrlLoading with that href, as the WebView would when
		// the link is tapped.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		returnTo(page);
	}

	private void returnTo(WelrenexActivity page) {
		// Only a finished page has a result to hand back.
		assertTrue(page.isFinishing());
		// Delivers the page's result code and intent to the pay screen as the answer to started.
		shadowOf(screen.pay).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	private void proceed(WelrenexActivity page) {
		page.findViewById(R.id.btn_pay).performClick();
	}

	/** Runs action with the AsyncTasks it starts held, then between, then those tasks. */
	private static void held(Runnable action, Runnable between) {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Tasks the action submits are collected here instead of run; restoring the default
		// executor afterwards lets tasks started later run normally.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		action.run();
		ShadowPausedAsyncTask.overrideExecutor(null);
		between.run();
		// The held tasks run only after between, then the looper is idled so their results reach
		// the UI.
		tasks.forEach(Runnable::run);
		idle();
	}

	@Test
	public void bankPaymentReachesTheGameWith1000() {
		WelrenexActivity page = payPage(contactDialog("cimb"));
		proceed(page);
		follow(page, "pay");
		// The pay screen is destroyed before the result is read, so the game's callback must still
		// arrive afterwards.
		screen.controller.pause().stop().destroy();
		assertTrue(screen.awaitGameResult(), screen.awaitGameResult().startsWith("1000 "));
		JSONObject order = servers.sdk.lastOrder();
		assertEquals(1, order.optInt("payment_status"));
		Map<String, String> payment = servers.gateway.payment(order.optString("order_id"));
		// The gateway records 10.00 for the order's price, and the order keeps the gateway's
		// tran_id.
		assertEquals("10.00", payment.get("amount"));
		assertEquals(payment.get("tran_id"), order.optString("tran_id"));
	}

	@Test
	public void cardPaymentWithTheCardFormThenWithTheSavedCard() throws Exception {
		WelrenexActivity page = payPage(contactDialog("credit"));
		// The tasks of the first proceed run only after http.proxyPort is set to 1, and
		// StandIns.start is called again after them.
		held(() -> proceed(page), () -> System.setProperty("http.proxyPort", "1"));
		StandIns.start();
		// Whatever that first attempt gave, the page must stay open so the player can proceed
		// again.
		assertFalse(page.isFinishing());
		proceed(page);
		View typo = top(page, PaymentCCNoTokenFrag.class).getView();
		((EditText) typo.findViewById(R.id.edt_cardNo)).setText("4111111111111112");
		((EditText) typo.findViewById(R.id.edt_cvv)).setText("123");
		// Back is pressed while the pay request is held, so its late result must not disturb the
		// details fragment shown after it.
		held(() -> typo.findViewById(R.id.btn_pay).performClick(), () -> {
			typo.findViewById(R.id.btn_back).performClick();
			idle();
		});
		top(page, PaymentDetailsFrag.class);
		proceed(page);
		View form = top(page, PaymentCCNoTokenFrag.class).getView();
		((EditText) form.findViewById(R.id.edt_cardNo)).setText("4111111111111111");
		((EditText) form.findViewById(R.id.edt_cvv)).setText("123");
		form.findViewById(R.id.btn_pay).performClick();
		follow(page, "pay");
		assertTrue(screen.awaitGameResult().startsWith("1000 "));
		assertEquals("411111", servers.gateway.savedCards("player0@example.com").getJSONObject(0).getString("bin"));

		// A second purchase with the same contact must now offer the saved card.
		WelrenexActivity saved = payPage(contactDialog("credit"));
		// The first run presses back before the held payment finishes; the second lets it finish,
		// and only then does the page follow pay.
		for (boolean leave : new boolean[] { true, false }) {
			proceed(saved);
			View cards = top(saved, PaymentCCFrag.class).getView();
			idle();
			// The saved card's bank name must be shown.
			assertEquals("CIMB Bank", ((TextView) cards.findViewById(R.id.txt_bankName)).getText().toString());
			((EditText) cards.findViewById(R.id.edt_cvv)).setText("123");
			held(() -> cards.findViewById(R.id.btn_pay).performClick(), () -> {
				if (leave) {
					cards.findViewById(R.id.btn_back).performClick();
				}
				idle();
			});
		}
		follow(saved, "pay");
		// Waits for the pay screen to finish, because resultCode is read from the result it set.
		PayScreen.waitFor(() -> screen.pay.isFinishing());
		assertEquals(1000, screen.resultCode());
		assertEquals(1, servers.sdk.lastOrder().optInt("payment_status"));
	}

	@Test
	public void contactDialogChecksItsFieldsAndSavesChangedDetails() {
		AlertDialog d = contactDialog("cimb");
		// Both fields start filled with player0's contact details from the server.
		assertEquals("0123456789", field(d, R.id.mbText));
		assertEquals("player0@example.com", field(d, R.id.emlText));
		// Each case holds the mobile, the e-mail and the expected toast: an empty mobile, an empty
		// e-mail, then a malformed e-mail.
		String[][] cases = { { "", "a@b.com", LangConfig.getInstance().findMessage("gameview.welrenex.Mobile.null") },
				{ "0199", "", LangConfig.getInstance().findMessage("gameview.welrenex.Email.null") },
				{ "0199", "a@b", "Email 格式不正确" } };
		for (String[] c : cases) {
			((EditText) shadowOf(d).getView().findViewById(R.id.mbText)).setText(c[0]);
			((EditText) shadowOf(d).getView().findViewById(R.id.emlText)).setText(c[1]);
			click(d, AlertDialog.BUTTON_POSITIVE);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// An invalid form starts nothing, and the dialog is shown again with the mobile text
			// as it was typed.
			assertNull(shadowOf(screen.pay).getNextStartedActivityForResult());
			d = shownDialog();
			assertEquals(c[0], field(d, R.id.mbText));
		}
		((EditText) shadowOf(d).getView().findViewById(R.id.emlText)).setText("new.mail+fc@pay-mail.example.com.my");
		WelrenexActivity page = payPage(d);
		assertEquals("new.mail+fc@pay-mail.example.com.my", page.getIntent().getStringExtra("BillEmail"));
		// The changed mobile and e-mail reach the server after the page starts, so the test waits
		// for them.
		PayScreen.waitFor(() -> "0199".equals(servers.sdk.player(0).optString("contact")));
		assertEquals("new.mail+fc@pay-mail.example.com.my", servers.sdk.player(0).optString("email"));

		// Cancel on a new contact dialog ends as a user cancel.
		click(contactDialog("cimb"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedMerchantCheckClosesThePageAsAUserCancel() throws Exception {
		// With this verify key the page's merchant check fails.
		servers.sdk.setPayProperty("welrenex_VerifyKey", "stale-key");
		click(contactDialog("cimb"), AlertDialog.BUTTON_POSITIVE);
		started = shadowOf(screen.pay).getNextStartedActivityForResult();
		List<ActivityController<WelrenexActivity>> rotated = new ArrayList<ActivityController<WelrenexActivity>>();
		// The page is recreated while its check is held, so the check's result arrives after the
		// recreate.
		held(() -> rotated.add(Robolectric.buildActivity(WelrenexActivity.class, started.intent).setup()), () -> rotated.get(0).recreate());
		WelrenexActivity page = rotated.get(0).get();
		PayScreen.waitFor(() -> shownDialog() != null);
		assertEquals("Merchant verification failed", shadowOf(shownDialog()).getMessage().toString());
		// The neutral button closes the page with RESULT_CANCELED, which the pay screen shows as a
		// user cancel while the order stays unpaid.
		click(shownDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		returnTo(page);
		assertEquals(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), ShadowToast.getTextOfLatestToast());
		assertEquals(0, servers.sdk.lastOrder().optInt("payment_status"));

		// A copy of the request without BillMobile fails during setup with its own dialog.
		Intent noMobile = new Intent(started.intent);
		noMobile.removeExtra("BillMobile");
		Robolectric.buildActivity(WelrenexActivity.class, noMobile).setup();
		assertEquals("Bill mobile not found", shadowOf(shownDialog()).getMessage().toString());
	}

	@Test
	public void aCancelledPaymentShowsItsDescriptionAndStatus() {
		WelrenexActivity page = payPage(contactDialog("cimb"));
		proceed(page);
		// The cancel link ends the payment; the toast shows the gateway's description and status,
		// and the order stays unpaid.
		follow(page, "cancel");
		assertEquals("Cancelled by user:11", ShadowToast.getTextOfLatestToast());
		assertEquals(0, servers.sdk.lastOrder().optInt("payment_status"));
	}
}
