package com.seltalix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON
public class GoogleSkuReceiver extends BroadcastReceiver {
	public static boolean isReg() { return false; }
	@Override
	public void onReceive(Context context, Intent intent) {}
}
