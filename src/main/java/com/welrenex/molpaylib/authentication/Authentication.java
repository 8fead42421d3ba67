package com.welrenex.molpaylib.authentication;

// SKELETON
public class Authentication {
	public Authentication(String merchantId, String appName, String verifyKey) {}
	public boolean requestAuth() { return false; }
}
