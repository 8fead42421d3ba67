package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app events logger: only the members the SDK calls, each
 * recording what it was told in {@link #calls} (e.g. "activateApp fb-id").
 */
public class AppEventsLogger {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void activateApp(Context context, String appId) {
		calls.add("activateApp " + appId);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String event, double value, Bundle parameters) {
		calls.add("logEvent " + event + " " + value + " " + parameters.getString("fb_content_id"));
	}
}
