/*
 * Drives the login flow under Robolectric. openLogin presses MainActivity's first button, builds
 * Login from the intent that press started, and returns the WebView's Android script interface.
 * Each test then calls FinishLogin with a JSON reply, as the page would. The tests check the
 * toasts, whether Login finishes, the bundle the game's callback receives, and the calls each
 * tracking library records.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.gv.plusfootball.MainActivity;
import com.gv.plusfootball.R;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import it.partytrack.sdk.Track;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private MainActivity main;
	private Login login;
	private String url;

	/** Presses MainActivity's login button and opens the Login it starts; returns the page's script interface. */
	private Login.JSInterface openLogin() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The content frame's first child holds the buttons: child 0 is login and child 1 is
		// purchase.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		login = Robolectric.buildActivity(Login.class, intent).setup().get();
		// The WebView is taken as the first child of the first child of the content frame, so a
		// changed layout breaks the cast here.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// url is kept in a field so that the first test can check the address that was loaded.
		url = shadowOf(web).getLastLoadedUrl();
		return (Login.JSInterface) shadowOf(web).getJavascriptInterface("Android");
	}

	@Test
	public void successReachesGameAndTrackingAndNextPay() throws Exception {
		// The tracking ids are set before openLogin, so after the login the asserts below can find
		// them in each library's calls list.
		GameviewHandlerUtils.facebookInit("fb-1");
		GameviewHandlerUtils.appsflyInit("af-key");
		GameviewHandlerUtils.talkingGameAppId("td-1");
		GameviewHandlerUtils.chartboostInit("cb-app", "cb-sig");
		GameviewHandlerUtils.partyInit(42, "pt-key");
		Login.JSInterface page = openLogin();
		assertTrue(url, url.startsWith("https://m.playport.example/mobile/login.aspx?imei="));
		assertTrue(url, url.endsWith("&app_id=10001"));
		// see what the game's callback is given, then hand it on
		Field field = GameviewHandlerUtils.class.getDeclaredField("loginCallback");
		field.setAccessible(true);
		final LoginCallback game = (LoginCallback) field.get(null);
		final Bundle[] given = new Bundle[1];
		field.set(null, new LoginCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				given[0] = bundle;
				game.onSuccess(bundle);
			}
		});

		// Result 1 means success. The numeric fields come back as strings in the bundle, so
		// MemberIDN 1001 is read as "1001", BalancePoint 20 as "20" and GameID 7 as "7".
		page.FinishLogin("{\"Result\":1,\"memberDetail\":{\"LoginID\":\"player1001\",\"MemberIDN\":1001,"
				+ "\"BalancePoint\":20,\"Token\":\"tk\",\"GameID\":7}}");

		assertTrue(login.isFinishing());
		assertEquals("1001", given[0].getString("MemberIDN"));
		assertEquals("20", given[0].getString("BalancePoint"));
		assertEquals("7", given[0].getString("GameID"));
		assertTrue(ShadowToast.showedToast("LoginID: player1001"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("player1001"));
		assertTrue(AppEventsLogger.calls.contains("activateApp fb-1"));
		assertTrue(AppsFlyerLib.calls.contains("setAppsFlyerKey af-key"));
		assertTrue(AppsFlyerLib.calls.contains("sendTracking"));
		assertTrue(AppsFlyerLib.calls.contains("setAppUserId 1001"));
		assertTrue(TalkingDataAppCpa.calls.contains("init td-1 GooglePlay"));
		assertTrue(TalkingDataAppCpa.calls.contains("onLogin 1001"));
		assertTrue(Chartboost.calls.containsAll(java.util.Arrays.asList("onCreate cb-app cb-sig", "onStart", "startSession")));
		assertTrue(Track.calls.contains("start 42 pt-key"));

		ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// After the login, the purchase button's GamePayObj must carry idn 1001, which shows the
		// login result was kept for the next payment.
		buttons.getChildAt(1).performClick();
		GamePayObj pay = (GamePayObj) shadowOf(main).getNextStartedActivityForResult().intent
				.getSerializableExtra(GamePayObj.class.getName());
		assertEquals(1001, pay.getIdn());
	}

	@Test
	public void failureShowsDescriptionAndLoginStays() {
		// With Result 0 the Description text is toasted exactly as given, and Login stays open for
		// another try.
		openLogin().FinishLogin("{\"Result\":0,\"Description\":\"Wrong password\"}");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void mfaceLoginButtonsShowTheirToasts() {
		MfaceLoginActivity activity = Robolectric.buildActivity(MfaceLoginActivity.class).setup().get();
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("Login..........", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_register).performClick();
		assertEquals("Reg..........", ShadowToast.getTextOfLatestToast());
	}
}
