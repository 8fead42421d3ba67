package com.mol.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MOL store billing SDK (PIN card and MOL wallet payments). It records every
 * request in {@link #requests} and answers unpaid. Only a test's own call to {@link #payNext}
 * makes the next payment answer paid ("A10000"); nothing in the app calls it.
 */
public class MOLPayment {
	public static final int PIN = 1;
	public static final int WALLET = 2;
	public static final String PAID = "A10000";
	public static final String NOT_PAID = "A10001";

	/** One payment request as the SDK sent it. */
	public static final class Request {
		public final int method;
		public final Bundle bundle;
		public final boolean testMode;

		Request(int method, Bundle bundle, boolean testMode) {
			this.method = method;
			this.bundle = new Bundle(bundle);
			this.testMode = testMode;
		}
	}

	/** What MOL's server does once a payment went through: report it (told the referenceId). */
	public interface ServerReport {
		void paid(String referenceId);
	}

	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private static boolean testMode;
	private static boolean payNext;
	private static int pinCardValue;
	private static ServerReport serverReport;

	/**
	 * Test-only: the next payment is paid. A PIN card is worth cardValue; report (may be null) is
	 * told the referenceId before the answer, as MOL's server reports to the merchant.
	 */
	public static synchronized void payNext(int cardValue, ServerReport report) {
		payNext = true;
		pinCardValue = cardValue;
		serverReport = report;
	}

	/** Test-only: back to answering unpaid, requests forgotten. */
	public static synchronized void reset() {
		payNext = false;
		serverReport = null;
		requests.clear();
	}

	public static void setTestMode(boolean mode) {
		testMode = mode;
	}

	public MOLPayment(Activity activity, String secretKey, String appCode) {
	}

	public void pinPay(Activity activity, Bundle bundle, PaymentListener listener) {
		answer(PIN, bundle, listener);
	}

	public void walletPay(Activity activity, Bundle bundle, PaymentListener listener) {
		answer(WALLET, bundle, listener);
	}

	private static void answer(final int method, Bundle request, final PaymentListener listener) {
		requests.add(new Request(method, request, testMode));
		final Bundle result = new Bundle();
		String referenceId = request.getString("referenceId");
		ServerReport report = null;
		synchronized (MOLPayment.class) {
			if (payNext) {
				payNext = false;
				report = serverReport;
				serverReport = null;
				result.putString("result", PAID);
				result.putString("resultInfo", "Payment successful");
				result.putInt("amount", method == PIN ? pinCardValue : request.getInt("amount"));
				result.putString("currencyCode", request.getString("currencyCode"));
				result.putString("referenceId", referenceId);
			} else {
				result.putString("result", NOT_PAID);
				result.putString("resultInfo", "Payment not completed");
				result.putString("referenceId", referenceId);
			}
		}
		if (report != null) {
			report.paid(referenceId);
		}
		// The real SDK answers after its own screens close: later, on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBack(method, result);
			}
		});
	}
}
