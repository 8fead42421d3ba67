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
}
