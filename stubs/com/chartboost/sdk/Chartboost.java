package com.chartboost.sdk;

import android.app.Activity;

// SKELETON
public class Chartboost {
	public static Chartboost sharedChartboost() { return new Chartboost(); }
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {}
	public void onStart(Activity activity) {}
	public void startSession() {}
}
