package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Chartboost ads SDK: only the members the SDK calls, each recording what it was
 * told in {@link #calls} (e.g. "onCreate appId signature").
 */
public class Chartboost {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		calls.add("onCreate " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		calls.add("onStart");
	}

	public void startSession() {
		calls.add("startSession");
	}
}
