package com.mol.payment;

import android.os.Bundle;

// SKELETON
public interface PaymentListener {
	public void onBack(int paymentMethod, Bundle resultData);
}
