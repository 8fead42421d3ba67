package com.welrenex.molpaylib.transaction;

// SKELETON
public class Payment {
	public Payment(String orderId, String merchantId, String verifyKey, String appName) {}
	public void setAmount(float amount) {}
	public void setBillDesc(String v) {}
	public void setBillName(String v) {}
	public void setBillEmail(String v) {}
	public void setBillMobile(String v) {}
	public void setChannel(String v) {}
	public void setCountry(String v) {}
	public void setCurrency(String v) {}
	public String[] makePayment() { return null; }
}
