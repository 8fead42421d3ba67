package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** Test helper for one pay channel: the pay screen (PayScreen) as player idn opens it, its dialogs and the pages it starts. */
final class ChannelScreen {
	final SdkServer sdk = PayScreen.servers().sdk;
	final GameviewPayActivity pay;
	private final PayScreen screen;
	private final String payType;
	/**
	 * seen holds the last dialog returned, so dialog() never returns the same one twice.
	 */
	private AlertDialog seen;
	private Intent pageIntent;
	Activity page;

	ChannelScreen(int idn, String payType) {
		// The idn is set before the screen opens, so the pay screen is built for that player.
		GameviewHandlerUtils.updateIdn(idn);
		this.payType = payType;
		screen = PayScreen.open();
		pay = screen.pay;
	}

	void press() {
		screen.button(payType).performClick();
	}

	/** Waits for a dialog other than the last one returned (and not the progress dialog) to show. */
	AlertDialog dialog() {
		PayScreen.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so it is excluded here. Otherwise the loading
			// spinner would be taken for the awaited dialog.
			return d != null && d != seen && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return seen = ShadowAlertDialog.getLatestAlertDialog();
	}

	void waitToast(String text) {
		PayScreen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the pay screen to end; the game's {code, currencyNum}. */
	int[] result() {
		PayScreen.waitFor(pay::isFinishing);
		Intent r = shadowOf(pay).getResultIntent();
		// -1 marks an extra the result intent does not carry.
		return new int[] { r.getIntExtra("code", -1), r.getIntExtra("currencyNum", -1) };
	}

	/** Waits for the pay screen to start an activity with requestCode; the intent it started. */
	Intent started(int requestCode) {
		// Peeking first means the wait doesn't consume the intent; getNext then takes it off the
		// queue.
		PayScreen.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		// pageIntent is kept so back() can answer the very request that started the page.
		return pageIntent = next.intent;
	}

	/** Opens the web page activity the pay screen started with requestCode; the page's script interface. */
	Object page(Class<? extends UnipinActivity> cls, int requestCode) {
		page = Robolectric.buildActivity(cls, started(requestCode)).setup().get();
		// The page's script interface is registered under the name "Android".
		return shadowOf(find(page.getWindow().getDecorView())).getJavascriptInterface("Android");
	}

	/** Hands the page's result back to the pay screen. */
	void back() {
		back(shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	void back(int resultCode, Intent data) {
		shadowOf(pay).receiveResult(pageIntent, resultCode, data);
	}

	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The condition also checks instanceof, so a leaf that is not a WebView ends the search
		// with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
