package com.tendcloud.appcpa;

import android.content.Context;

// SKELETON
public class TalkingDataAppCpa {
	public static void init(Context context, String appId, String channel) {}
	public static void onLogin(String account) {}
	public static void onPay(String account, String orderId, int amount, String currency) {}
}
