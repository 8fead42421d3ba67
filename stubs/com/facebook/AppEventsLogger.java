package com.facebook;

import android.content.Context;
import android.os.Bundle;

// SKELETON
public class AppEventsLogger {
	public static void activateApp(Context context, String appId) {}
	public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }
	public void logEvent(String event, double value, Bundle parameters) {}
}
