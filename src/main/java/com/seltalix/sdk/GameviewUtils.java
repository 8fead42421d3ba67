package com.seltalix.sdk;

// SKELETON: to be written by the SDK helper
public class GameviewUtils {
	public GameviewUtils(String appId, String secretKey) {}
	public String loadPayList(int idn, int currencyNum, String merchant) { return null; }
	public String payProperties() { return null; }
	public String payOrder(int idn, String zoneId, String roleId, String payType, String productId, String merchant, String extraparam1, String molchannel, String shopcoin, String password) { return null; }
	public String payOrderToUrl(int idn, String zoneId, String roleId, String payType, String productId, String merchant, String extraparam1, String molchannel, String shopcoin, String password) { return null; }
	public String googleResultCallBack(String orderId, int idn, String zoneId, String roleId, String payType, String productId, String googleSign) { return null; }
	public String transferSubmit(String orderId, String time, int idn, String zoneId, String roleId, String payType, String play_point) { return null; }
	public String welrenexRec(String orderId, String amount, String desc, String id, String status_code) { return null; }
	public String queryTxStatus(String orderId, String payType) { return null; }
	public String saveUserInfo(int idn, String contact, String email) { return null; }
	public String copyRight() { return null; }
}
