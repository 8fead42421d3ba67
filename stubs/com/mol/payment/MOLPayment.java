package com.mol.payment;

import android.app.Activity;
import android.os.Bundle;

// SKELETON
public class MOLPayment {
	public static void setTestMode(boolean testMode) {}
	public MOLPayment(Activity activity, String secretKey, String appCode) {}
	public void pinPay(Activity activity, Bundle bundle, PaymentListener listener) {}
	public void walletPay(Activity activity, Bundle bundle, PaymentListener listener) {}
}
