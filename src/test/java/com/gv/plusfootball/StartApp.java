/*
 * Runs as a JUnit test only to produce output. It builds MainActivity and prints the activity
 * title, then the view tree below the content frame, one view per line.
 */
package com.gv.plusfootball;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * The README's start command: runs the launcher activity under Robolectric, with the stand-in
 * servers up, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// StandIns.start() comes before the activity is built, so whatever it starts is already
		// running when the activity's setup runs.
		StandIns.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StringBuilder screen = new StringBuilder(activity.getTitle() + "\n");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", screen);
		System.out.println(screen);
	}

	/**
	 * Walks the tree depth-first. Each view prints its class's simple name, and TextViews,
	 * including Buttons (which extend TextView), add their text in quotes. Children are indented
	 * two spaces more than their parent.
	 */
	private static void print(View view, String indent, StringBuilder into) {
		into.append(indent).append(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			into.append(" \"").append(((TextView) view).getText()).append('"');
		}
		into.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ", into);
			}
		}
	}
}
