package com.seltalix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gv.plusfootball.MainActivity;
import com.skyme.util.ResUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/** Test helper: the pay screen as a player opens it from MainActivity's purchase button. */
public class PayScreen {
	public final MainActivity main;
	public final ActivityController<GameviewPayActivity> controller;
	public final GameviewPayActivity pay;

	private PayScreen(MainActivity main, ActivityController<GameviewPayActivity> controller) {
		this.main = main;
		this.controller = controller;
		this.pay = controller.get();
	}

	/** The stand-in servers, back to their seed. */
	public static StandIns servers() {
		StandIns standIns = StandIns.start();
		standIns.sdk.reset();
		// Puts the idn back to 0 so one set by an earlier test's startActivity call is not carried
		// into the next test.
		GameviewHandlerUtils.updateIdn(0);
		return standIns;
	}

	public static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Presses MainActivity's purchase button and waits until the pay screen has loaded or ended. */
	public static PayScreen open() {
		MainActivity main = startMain();
		// The first child of the content view holds MainActivity's buttons, and the purchase
		// button is the second of them.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		return open(main);
	}

	/** Opens the pay screen that the game's activity asked for and waits until it has loaded or ended. */
	public static PayScreen open(MainActivity main) {
		// Robolectric only records the request that MainActivity made, so the pay screen is built
		// here from that intent. Each request can be taken once.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		final PayScreen screen = new PayScreen(main, Robolectric.buildActivity(GameviewPayActivity.class, started.intent).setup());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Finishing also counts as loaded, because the error paths (an empty pay list, a
				// server error) end the screen before any button exists.
				return screen.pay.isFinishing() || screen.pay.findViewById(android.R.id.content) != null && !screen.buttons().isEmpty();
			}
		});
		return screen;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Requests run off the main thread, so the loop runs on a wall-clock deadline. The
		// condition is checked again after every idle and a short sleep.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The pay type buttons, each tagged by the drawable it shows. */
	public java.util.List<ImageButton> buttons() {
		java.util.List<ImageButton> found = new java.util.ArrayList<ImageButton>();
		collect(pay.getWindow().getDecorView(), found);
		return found;
	}

	private static void collect(View view, java.util.List<ImageButton> found) {
		if (view instanceof ImageButton) {
			found.add((ImageButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** The button of a pay type, found by its game_sdk_ image. */
	public ImageButton button(String payType) {
		int res = ResUtils.getResId(pay, "game_sdk_" + payType, "drawable");
		for (ImageButton button : buttons()) {
			// Buttons are matched by the drawable resource they were created from. This answers
			// null when the pay type has no button.
			if (shadowOf(button.getDrawable()).getCreatedFromResId() == res) {
				return button;
			}
		}
		return null;
	}

	/** What the game's PayResultCallback showed ("code message"), or null before it was called. */
	public String gameResult() {
		java.util.List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (int i = toasts.size() - 1; i >= 0; i--) {
			// Newest toasts are read first so the latest result wins. Only text shaped like "code
			// message" counts, e.g. "1001  user cancel the transaction ", so hint toasts are
			// skipped.
			String text = ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text");
			if (text != null && text.matches("-?\\d+ .*")) {
				return text;
			}
		}
		return null;
	}

	/** Waits for the game's callback and answers what it showed. */
	public String awaitGameResult() {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return gameResult() != null;
			}
		});
		return gameResult();
	}

	/** The code that the pay screen's result carries. */
	public int resultCode() {
		Intent data = shadowOf(pay).getResultIntent();
		// Needs the pay screen to have set a result. This answers 0 when that result carries no
		// "code".
		return data.getIntExtra("code", 0);
	}
}
