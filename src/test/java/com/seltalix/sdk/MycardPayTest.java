/*
 * Walks the mycard channel from the pay screen's button to the billing page and back, using the
 * servers shared through PayScreen.servers(). payWithMycard picks the first rate, checks the
 * signed address the billing window loads, and closes that window. open and follow then fetch that
 * address and its links over HTTP, as the player's taps would. The tests check the result the pay
 * screen hands the game and the order's payment_status.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIns;
import tw.com.beltetia.mycardsdk.MyCardActivity_Intent;

@RunWith(RobolectricTestRunner.class)
public class MycardPayTest {
	private StandIns servers;

	@Before
	public void setUp() {
		// The servers are shared state, so the mycard server is reset before each test to keep
		// earlier orders out, and the SDK server is told to offer mycard.
		servers = PayScreen.servers();
		servers.mycard.reset();
		servers.sdk.offer("mycard");
	}

	/** Presses the pay screen's mycard button; the rate list it shows. */
	private static AlertDialog rateList(PayScreen screen) {
		screen.button("mycard").performClick();
		// The wait skips any ProgressDialog, so the dialog returned is the rate list and not the
		// loading indicator.
		PayScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** From the pay screen's mycard button to the billing window's signed address; answers that address. */
	private String payWithMycard(PayScreen screen) throws Exception {
		AlertDialog list = rateList(screen);
		// Two priced rates come first, then a free-text choice; the leading and trailing spaces of
		// the third item are part of the expected text.
		assertEquals(Arrays.asList("TWD 150", "TWD 300", " recharge using Mycard otherwise "),
				Arrays.asList(shadowOf(list).getItems()).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
		// Item 0 is TWD 150, which is why the billing address checked below carries Amount=150.
		shadowOf(list).clickOnItem(0);

		// The order id is read after the click, so it belongs to the order this selection created,
		// and the address must carry it as Cp_TxID.
		String orderId = servers.sdk.lastOrder().getString("order_id");
		Intent intent = shadowOf(screen.pay).getNextStartedActivity();
		assertEquals(MyCardActivity_Intent.class.getName(), intent.getComponent().getClassName());
		MyCardActivity_Intent window = Robolectric.buildActivity(MyCardActivity_Intent.class, intent).setup().get();
		WebView player = (WebView) window.findViewById(window.getResources().getIdentifier("billingPlayer", "id", window.getPackageName()));
		// The address may be loaded after setup returns, so the test waits until there is one
		// before reading it.
		PayScreen.waitFor(() -> shadowOf(player).getLastLoadedUrl() != null);
		String url = shadowOf(player).getLastLoadedUrl();
		// Only the part up to MyGameID is compared; the rest of the query is not checked here.
		assertTrue(url, url.startsWith("http://devmobile.paygate.example/Billing_UnL/parameterCollector.aspx?Cp_TxID=" + orderId
				+ "&Game_ID=PF001&Realm_ID=&Realm_Name=plus+football&Character_ID=&Character_Name=player0&Amount=150&Paymode=2&MyGameID=MG100001&"));
		window.findViewById(window.getResources().getIdentifier("exitButton", "id", window.getPackageName())).performClick();
		assertTrue(window.isFinishing());
		return url;
	}

	/** Opens a page in the web view's place, through the proxy; checks its HTTP status and answers its text. */
	private static String open(String url, int status) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(status, connection.getResponseCode());
		// For a status of 400 or more, HttpURLConnection gives the body through getErrorStream,
		// because getInputStream would throw.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return page;
	}

	/** Follows the billing page's link with the given id, as the player's tap on it would. */
	private static String follow(String page, String id) throws Exception {
		// The link is found by its id attribute followed directly by href. The escaped &amp; in
		// the href is turned back into & before the request is made.
		Matcher link = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(page);
		assertTrue(page, link.find());
		return open(link.group(1).replace("&amp;", "&"), 200);
	}

	private static void pressStartedDialogButton() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void backingOutOfTheRateListReportsAUserCancel() {
		// Cancelling the rate list must toast the user-cancel message from LangConfig.
		rateList(PayScreen.open()).cancel();
		PayScreen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidBillingPageEndsWith1000AndTheServersPrice() throws Exception {
		PayScreen screen = PayScreen.open();
		String page = open(payWithMycard(screen), 200);
		// Opening the billing page alone leaves payment_status at 0; only following its pay link
		// pays.
		assertEquals(0, servers.sdk.lastOrder().getInt("payment_status"));
		follow(page, "pay");
		pressStartedDialogButton();
		// The game gets 1000 with the success text, and currencyNum 10 comes from the server's
		// price rather than the TWD 150 that was picked.
		assertEquals("1000 支付成功", screen.awaitGameResult());
		assertEquals(10, shadowOf(screen.pay).getResultIntent().getIntExtra("currencyNum", 0));
		// The pay screen's queryTxStatus request has to name mycard as pay_type.
		assertEquals("mycard", servers.sdk.lastParams("queryTxStatus").get("pay_type"));
	}

	@Test
	public void anOpenedOrCancelledBillingPageOrAWrongSecurityKeyLeavesTheOrderUnpaidAnd1002() throws Exception {
		PayScreen screen = PayScreen.open();
		String url = payWithMycard(screen);
		// Following the cancel link must lead to a page that says cancelled.
		assertTrue(follow(open(url, 200), "cancel").contains("cancelled"));
		// Changing Amount=150 to Amount=15 no longer matches the signed address, so the pay action
		// is refused with 403.
		open(url.replace("Amount=150", "Amount=15") + "&action=pay", 403);
		pressStartedDialogButton();
		// Any 1002 result passes; the text after the code is not compared.
		assertTrue(screen.awaitGameResult(), screen.awaitGameResult().startsWith("1002 "));
		assertEquals(0, servers.sdk.lastOrder().getInt("payment_status"));
	}
}
