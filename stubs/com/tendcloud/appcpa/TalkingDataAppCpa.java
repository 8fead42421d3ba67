package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TalkingData ad tracking SDK: only the members the SDK calls, each recording
 * what it was told in {@link #calls} (e.g. "onLogin 1001").
 */
public class TalkingDataAppCpa {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context, String appId, String channel) {
		calls.add("init " + appId + " " + channel);
	}

	public static void onLogin(String account) {
		calls.add("onLogin " + account);
	}

	public static void onPay(String account, String orderId, int amount, String currency) {
		calls.add("onPay " + account + " " + orderId + " " + amount + " " + currency);
	}
}
