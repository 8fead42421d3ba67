package com.appsflyer;

import android.content.Context;

// SKELETON
public class AppsFlyerLib {
	public static void setAppsFlyerKey(String key) {}
	public static void sendTracking(Context context) {}
	public static void setAppUserId(String id) {}
	public static void setCurrencyCode(String code) {}
	public static void sendTrackingWithEvent(Context context, String event, String value) {}
}
