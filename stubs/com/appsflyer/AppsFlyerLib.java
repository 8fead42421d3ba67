package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AppsFlyer tracking SDK: only the members the SDK calls, each recording what it
 * was told in {@link #calls} (e.g. "setAppUserId 1001").
 */
public class AppsFlyerLib {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void setAppsFlyerKey(String key) {
		calls.add("setAppsFlyerKey " + key);
	}

	public static void sendTracking(Context context) {
		calls.add("sendTracking");
	}

	public static void setAppUserId(String id) {
		calls.add("setAppUserId " + id);
	}

	public static void setCurrencyCode(String code) {
		calls.add("setCurrencyCode " + code);
	}

	public static void sendTrackingWithEvent(Context context, String event, String value) {
		calls.add("sendTrackingWithEvent " + event + " " + value);
	}
}
