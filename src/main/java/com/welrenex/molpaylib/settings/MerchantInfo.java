package com.welrenex.molpaylib.settings;

/**
 * The gateway's addresses, and the keys under which the payment result is handed back to the
 * caller in the result bundle.
 */
public class MerchantInfo {
	/**
	 * These four strings are the keys of the result bundle, so whoever reads the result must use
	 * the same names.
	 */
	public static final String PAY_AMOUNT = "pay_amount";
	public static final String TXN_ID = "txn_ID";
	public static final String STATUS_CODE = "status_code";
	public static final String ERR_DESC = "err_desc";

	/**
	 * Every endpoint below is built on GATEWAY, so changing it moves all of them at once, e.g.
	 * AUTH_URL becomes GATEWAY + "/api/auth".
	 */
	public static final String GATEWAY = "http://gateway.welrenex.example";
	public static final String AUTH_URL = GATEWAY + "/api/auth";
	public static final String PAYMENT_URL = GATEWAY + "/api/payment";
	public static final String CHANNEL_URL = GATEWAY + "/api/channels";
	public static final String TOKEN_URL = GATEWAY + "/api/token";
	public static final String PAY_URL = GATEWAY + "/api/pay";
	/** The page the gateway sends the player back to, carrying the result in its query. */
	public static final String RETURN_URL = GATEWAY + "/return";
}
