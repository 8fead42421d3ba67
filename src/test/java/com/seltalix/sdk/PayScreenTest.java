/*
 * Drives the pay screen end to end under Robolectric, opening it through PayScreen as a player
 * would and then checking views, toasts, the activity's result or the requests the servers
 * recorded. setUp reseeds the servers StandIns runs before every test. GameviewHandlerUtils,
 * LangConfig and those servers keep static state across tests, so some tests also clear fields by
 * reflection before they open a screen. The last tests call GameviewHandlerUtils and LangConfig
 * directly, without a pay screen.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gv.plusfootball.MainActivity;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
	/**
	 * Reseeded before each test; offer and setPayProperty calls on its sdk change what the next
	 * open loads.
	 */
	private StandIns servers;

	@Before
	public void setUp() {
		servers = PayScreen.servers();
	}

	/**
	 * Appends every TextView's text in depth-first view order, each followed by a newline, so
	 * assertions can match consecutive labels as one string.
	 */
	private static void texts(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	@Test
	public void showsWhatTheServerHoldsAndOneButtonPerSupportedPayType() {
		// Three types are offered but only two buttons are expected, so paypal must not get a
		// button.
		servers.sdk.offer("transfer", "mycard", "paypal");
		PayScreen screen = PayScreen.open();
		StringBuilder shown = new StringBuilder();
		texts(screen.pay.getWindow().getDecorView(), shown);
		// The expected substring spans four TextViews joined by newlines, so it also checks their
		// order.
		assertTrue(shown.toString(), shown.toString().contains(" User ID: player0\nM Credits:500\n Game Name: Plus Football\n payment name:100 Coins"));
		assertTrue(shown.toString(), shown.toString().contains("+60 3-2181 0000\n customer service e-mail : support@playport.example"));
		assertEquals(2, screen.buttons().size());
		assertTrue(screen.button("transfer") != null && screen.button("mycard") != null);
	}

	@Test
	public void exitButtonEndsWith1001() {
		PayScreen screen = PayScreen.open();
		// Goes into the content view, then its first child, then that child's first child; the
		// second child of that row is the exit button.
		View top = ((ViewGroup) ((ViewGroup) screen.pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((ViewGroup) top).getChildAt(1).performClick();
		// The game's callback reports the code and message as a toast, and resultCode reads the
		// same code from the result intent.
		assertEquals("1001  user cancel the transaction ", screen.awaitGameResult());
		assertEquals(1001, screen.resultCode());
		assertTrue(screen.pay.isFinishing());
	}

	@Test
	public void anEmptyPayListEndsWith1003() {
		// Called with no arguments, so the pay list the server answers is empty.
		servers.sdk.offer();
		PayScreen screen = PayScreen.open();
		assertEquals("1003  does not support this pay ", screen.awaitGameResult());
	}

	@Test
	public void aServerErrorEndsWithTheLoadErrorAndItsCode() throws Exception {
		MainActivity main = PayScreen.startMain();
		// Asks for a pay screen with idn 4242, which the sdk server does not know, so the load
		// fails and the screen ends with 1004 and the server's error inside the load error text.
		GameviewHandlerUtils.startActivity(main, MainActivity.APP_ID, MainActivity.SECRET_KEY, 4242, "1", "1", 100, "", null);
		PayScreen screen = PayScreen.open(main);
		assertEquals(1004, screen.resultCode());
		assertEquals("加載失敗[user 4242 not found(10042)]", shadowOf(screen.pay).getResultIntent().getStringExtra("message"));

		// After this setPayProperty call the next screen ends with code -1 instead of showing
		// buttons.
		servers.sdk.setPayProperty("molstore_debug", "sometimes");
		screen = PayScreen.open();
		assertEquals(-1, screen.resultCode());
		assertTrue(screen.pay.isFinishing());
	}

	@Test
	public void aNewPayScreenShutsDownTheLastOnesRequestPool() {
		PayScreen.open();
		// Read by reflection before the second open, because the new screen replaces this field on
		// the shared instance.
		ThreadPoolExecutor last = ReflectionHelpers.getField(GameviewHandlerUtils.getInstance(), "threadPoolExecutor");
		PayScreen.open();
		assertTrue(last.isShutdown());
	}

	@Test
	public void startActivityCarriesItsIdnIntoTheOrders() {
		MainActivity main = PayScreen.startMain();
		GameviewHandlerUtils.startActivity(main, MainActivity.APP_ID, MainActivity.SECRET_KEY, 1001, "2", "7", 100, "x", null);
		PayScreen screen = PayScreen.open(main);
		screen.button("transfer").performClick();
		// The click sends the order without blocking the test thread, so the test waits until the
		// server has recorded it.
		PayScreen.waitFor(() -> servers.sdk.lastOrder() != null);
		// idn 1001 and role_id "7" are the values given to startActivity above, so both must reach
		// the order.
		assertEquals(1001, servers.sdk.lastOrder().optInt("idn"));
		assertEquals("7", servers.sdk.lastOrder().optString("role_id"));
	}

	@Test
	public void theBackKeyStaysAndASecondQuickPressShowsTheHint() {
		PayScreen screen = PayScreen.open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two presses in a row: the second one shows the hint, and neither of them finishes the
		// activity.
		screen.pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		screen.pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("press button back to game!", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.pay.isFinishing());
	}

	@Test
	public void theAssetsMerchantIsSentUnlessTheGameSetsOne() {
		// Both static fields are cleared so a merchant or config left by an earlier test in the
		// same process cannot decide the first open.
		ReflectionHelpers.setStaticField(GameviewHandlerUtils.class, "merchant", null);
		ReflectionHelpers.setStaticField(GameviewHandlerUtils.class, "conf", null);
		PayScreen.open();
		// With no merchant set by the game, the merchant sent comes from the app's assets; after
		// setMerchant the game's value is sent instead.
		assertEquals("gv", servers.sdk.lastParams("loadPayList").get("merchant"));
		GameviewHandlerUtils.setMerchant("shop7");
		PayScreen.open();
		assertEquals("shop7", servers.sdk.lastParams("loadPayList").get("merchant"));
	}

	@Test
	public void langCodesPickTheirTables() {
		String[] expected = { "用户取消交易", "用戶取消交易", " user cancel the transaction " };
		// Lang codes 1 to 3 map to expected[lang - 1]: the two Chinese tables first, then the
		// English one.
		for (int lang = 1; lang <= 3; lang++) {
			SdkConfig.initialMface("10001", "k", false, lang);
			assertEquals(expected[lang - 1], LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
		}
	}

	@Test
	public void openMarketLaunchesTheInstalledAppElseItsStorePage() {
		MainActivity main = PayScreen.startMain();
		GameviewHandlerUtils.openMarket(main);
		// With nothing installed, openMarket starts a market details intent for the package.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.gv.mface360"), store.getData());
		// Registers a launcher activity for the installed package so the package manager can
		// resolve a main/launcher intent for it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.gv.mface360");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.gv.mface360";
		shadowOf(main.getPackageManager()).installPackage(info);
		android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
		resolve.activityInfo = new android.content.pm.ActivityInfo();
		resolve.activityInfo.packageName = "com.gv.mface360";
		resolve.activityInfo.name = "com.gv.mface360.Main";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, resolve);
		GameviewHandlerUtils.openMarket(main);
		// Once the app resolves, openMarket launches it instead of opening its store page.
		assertEquals("com.gv.mface360", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}
}
