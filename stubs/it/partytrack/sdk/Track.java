package it.partytrack.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Party Track SDK: only the members the SDK calls, each recording what it was
 * told in {@link #calls} (e.g. "start 42 key").
 */
public class Track {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void start(Context context, int appId, String key) {
		calls.add("start " + appId + " " + key);
	}

	public static void payment(String item, float price, String currency, int quantity) {
		calls.add("payment " + item + " " + price + " " + currency + " " + quantity);
	}
}
