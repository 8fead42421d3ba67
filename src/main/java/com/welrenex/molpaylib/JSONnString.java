package com.welrenex.molpaylib;

import android.os.Bundle;

// SKELETON
public class JSONnString {
	public static int getResourseIdByName(String packageName, String className, String name) { return 0; }
	public static String printAmount(float amount) { return null; }
	public static String paymentHttp(Bundle extras, String cards, String code) { return null; }
	public static String paymentChannel(Bundle extras) { return null; }
	public static String token(String url, Bundle extras) { return null; }
}
