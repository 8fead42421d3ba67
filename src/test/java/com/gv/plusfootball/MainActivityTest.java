/*
 * Builds MainActivity under Robolectric and checks the labels of the first two children of its
 * root layout. The test fails on the cast if the root changes type, and on the labels if the
 * buttons are reordered.
 */
package com.gv.plusfootball;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsLoginAndPurchaseButtons() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Login", ((Button) layout.getChildAt(0)).getText().toString());
		assertEquals("Purchase", ((Button) layout.getChildAt(1)).getText().toString());
	}
}
