package com.welrenex.molpaylib.settings;

// SKELETON
public class MerchantInfo {
	public static final String PAY_AMOUNT = "pay_amount";
	public static final String TXN_ID = "txn_ID";
	public static final String STATUS_CODE = "status_code";
	public static final String ERR_DESC = "err_desc";
}
