package it.partytrack.sdk;

import android.content.Context;

// SKELETON
public class Track {
	public static void start(Context context, int appId, String key) {}
	public static void payment(String item, float price, String currency, int quantity) {}
}
