package com.mol.payment;

import android.os.Bundle;

/**
 * Stand-in for the MOL store billing SDK's payment listener: told the outcome of a PIN or wallet
 * payment (result "A10000" is paid, with amount, currencyCode and referenceId; otherwise resultInfo).
 */
public interface PaymentListener {
	public void onBack(int paymentMethod, Bundle resultData);
}
