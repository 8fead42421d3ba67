package tw.com.beltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MyCardServer;
import standin.StandIns;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.mycardsdk.MyCardActivity;
import tw.com.beltetia.mycardsdk.MyCardActivity_Intent;

@RunWith(RobolectricTestRunner.class)
public class MyCardBillingWindowTest {
	private MyCardServer mycard;

	@Before
	public void setUp() {
		mycard = StandIns.start().mycard;
		mycard.reset();
		Connection.newInstance("PF001", "mycard-company-key", false, true);
	}

	static void await(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the billing window as MyCardActivity does and returns it once created. */
	private MyCardActivity_Intent openWindow() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyCardActivity sdk = new MyCardActivity(host);
		sdk.setRealm("Plus Football", "R1");
		sdk.setCharacter("player0", "C1");
		sdk.callUniqueTransaction(150, "150 Coins", "ORDER-1");
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(MyCardActivity_Intent.class, intent).setup().get();
	}

	private static WebView player(Activity window) {
		return (WebView) window.findViewById(window.getResources().getIdentifier("billingPlayer", "id", window.getPackageName()));
	}

	@Test
	public void myGameIdFailureOffersRetry() {
		mycard.setCompanyKey("PF001", "another-key");
		MyCardActivity_Intent window = openWindow();
		View progress = window.findViewById(window.getResources().getIdentifier("progressLoading", "id", window.getPackageName()));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(null, shadowOf(player(window)).getLastLoadedUrl());

		mycard.setCompanyKey("PF001", "mycard-company-key");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(player(window)).getLastLoadedUrl() != null);
		String url = shadowOf(player(window)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://devmobile.paygate.example/Billing_UnL/parameterCollector.aspx?Cp_TxID=ORDER-1&Game_ID=PF001&Realm_ID=R1&Realm_Name=plus+football&Character_ID=C1&Character_Name=player0&Amount=150&Paymode=2&MyGameID=MG100001&"));
	}

	@Test
	public void getBonusAddressSendsLaunchThenMission() {
		MyCardActivity_Intent window = openWindow();
		WebView player = player(window);
		await(() -> shadowOf(player).getLastLoadedUrl() != null);
		String pkg = "com.example.bonusgame";
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

		shadowOf(player).getWebViewClient().shouldOverrideUrlLoading(player,
				"http://devmobile.paygate.example/bonus/get/GetBonus.aspx?MyGameID=MG100001&seq=77&url=none&pkname=" + pkg);
		assertEquals(main, shadowOf(window).getNextStartedActivity().getComponent());
		await(() -> mycard.calls("Deal_Pay2go_Mission").size() == 1);
		List<Map<String, String>> launches = mycard.calls("Pay2go_Launch_App");
		assertEquals(1, launches.size());
		assertTrue(launches.get(0).get("answer"), launches.get(0).get("answer").contains("\"ReturnCode\":\"1\""));
		Map<String, String> mission = mycard.calls("Deal_Pay2go_Mission").get(0);
		assertEquals("77", mission.get("Pay2go_Seq"));
		assertTrue(mission.get("answer"), mission.get("answer").contains("\"ReturnCode\":\"1\""));
	}
}
