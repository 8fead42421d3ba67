package com.welrenex.molpaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.seltalix.sdk.WelrenexActivity;
import com.welrenex.molpaylib.settings.MerchantInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MolpaylibTest {
	@Before
	public void setUp() {
		StandIns.start().gateway.reset();
	}

	static Bundle bundle(String channel, String verifyKey) {
		Bundle b = new Bundle();
		b.putString("MerchantId", "welrenex_merchant");
		b.putString("AppName", "plusfootball");
		b.putString("VerifyKey", verifyKey);
		b.putString("OrderId", "O" + System.nanoTime());
		b.putString("BillName", "Your Name");
		b.putString("BillDesc", "10 Coins for Plus Football");
		b.putString("BillMobile", "0123456789");
		b.putString("BillEmail", "player0@example.com");
		b.putString("Channel", channel);
		b.putString("Currency", "MYR");
		b.putString("Country", "MY");
		b.putFloat("Amount", 10);
		return b;
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static <T extends Fragment> T top(WelreNexActivity a, final Class<T> type) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(com.gv.plusfootball.R.id.frag);
		return type.isInstance(f) ? type.cast(f) : null;
	}

	@Test
	public void bankPaymentReturnsGatewayResult() throws Exception {
		Intent intent = new Intent().putExtras(bundle("cimb", "welrenex-verify-key"));
		final WelrenexActivity a = Robolectric.buildActivity(WelrenexActivity.class, intent).setup().get();
		final View img = a.findViewById(com.gv.plusfootball.R.id.img_bankselect);
		waitFor(() -> img.getVisibility() == View.VISIBLE);
		a.findViewById(com.gv.plusfootball.R.id.btn_pay).performClick();
		waitFor(() -> top(a, PaymentWebViewFrag.class) != null && top(a, PaymentWebViewFrag.class).getView() != null);
		WebView web = (WebView) ((android.view.ViewGroup) top(a, PaymentWebViewFrag.class).getView()).getChildAt(0);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		Matcher m = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
		assertTrue(a.isFinishing());
		Bundle r = shadowOf(a).getResultIntent().getBundleExtra("bundle");
		assertEquals("00", r.getString(MerchantInfo.STATUS_CODE));
		assertEquals("10.00", r.getString(MerchantInfo.PAY_AMOUNT));
	}

	static String follow(final WelreNexActivity a, String link) throws Exception {
		waitFor(() -> top(a, PaymentWebViewFrag.class) != null && top(a, PaymentWebViewFrag.class).getView() != null);
		WebView web = (WebView) ((android.view.ViewGroup) top(a, PaymentWebViewFrag.class).getView()).getChildAt(0);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		shadowOf(web).getWebViewClient().onPageStarted(web, m.group(1).replace("&amp;", "&"), null);
		return html;
	}

	WelrenexActivity start(Bundle b) throws Exception {
		final WelrenexActivity a = Robolectric.buildActivity(WelrenexActivity.class, new Intent().putExtras(b)).setup().get();
		final View img = a.findViewById(com.gv.plusfootball.R.id.img_bankselect);
		waitFor(() -> img.getVisibility() == View.VISIBLE);
		a.findViewById(com.gv.plusfootball.R.id.btn_pay).performClick();
		return a;
	}

	@Test
	public void creditNewCardThenSavedCard() throws Exception {
		final WelrenexActivity a = start(bundle("credit", "welrenex-verify-key"));
		waitFor(() -> top(a, PaymentCCNoTokenFrag.class) != null);
		View form = top(a, PaymentCCNoTokenFrag.class).getView();
		((android.widget.EditText) form.findViewById(com.gv.plusfootball.R.id.edt_cardNo)).setText("4111111111111111");
		((android.widget.EditText) form.findViewById(com.gv.plusfootball.R.id.edt_cvv)).setText("123");
		form.findViewById(com.gv.plusfootball.R.id.btn_pay).performClick();
		follow(a, "pay");
		assertEquals("00", shadowOf(a).getResultIntent().getBundleExtra("bundle").getString(MerchantInfo.STATUS_CODE));

		final WelrenexActivity b = start(bundle("credit", "welrenex-verify-key"));
		waitFor(() -> top(b, PaymentCCFrag.class) != null);
		shadowOf(Looper.getMainLooper()).idle();
		View cc = top(b, PaymentCCFrag.class).getView();
		assertEquals("CIMB Bank", ((android.widget.TextView) cc.findViewById(com.gv.plusfootball.R.id.txt_bankName)).getText().toString());
		((android.widget.EditText) cc.findViewById(com.gv.plusfootball.R.id.edt_cvv)).setText("123");
		cc.findViewById(com.gv.plusfootball.R.id.btn_pay).performClick();
		follow(b, "pay");
		assertEquals("00", shadowOf(b).getResultIntent().getBundleExtra("bundle").getString(MerchantInfo.STATUS_CODE));
	}

	@Test
	public void failedMerchantCheckClosesPage() throws Exception {
		Intent intent = new Intent().putExtras(bundle("cimb", "wrong-key"));
		final WelrenexActivity a = Robolectric.buildActivity(WelrenexActivity.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Merchant verification failed", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals(null, shadowOf(a).getResultIntent());
	}
}
