/*
 * Serializable value object that carries the parameters of one payment request. The constructor
 * fixes seven values, which can only be read afterwards. The other fields are optional and stay
 * null until a setter fills them in. No method validates, copies or transforms what it stores.
 */
package com.seltalix.sdk;

import java.io.Serializable;

public class GamePayObj implements Serializable{
	/**
	 * Fixed so that serialized instances still deserialize after recompiling; changing it makes
	 * previously stored objects unreadable.
	 */
	private static final long serialVersionUID = -5363290906977750627L;
	private String appId;
	private String secretKey;
	private String userId;
	private String roleId;
	private int idn;
	private String zoneId;
	private int currencyNum;
	private String extraparam1;
	private String productDesc;
	private String currencyName;
	private String gameName;
	private String userName;
	private String contact;
	private String email;
	private String welreNexChannel;
	/**
	 * The argument order differs from the field order: idn comes before zoneId and roleId. Nothing
	 * is checked, so null strings and any int, including negatives, are stored as given.
	 */
	public GamePayObj(String appId, String secretKey,  int idn,
			String zoneId, String roleId,  int currencyNum,
			String extraparam1) {
		super();
		this.appId = appId;
		this.secretKey = secretKey;
		this.idn = idn;
		this.zoneId = zoneId;
		this.roleId = roleId;
		this.currencyNum = currencyNum;
		this.extraparam1 = extraparam1;
	}
	public String getAppId() {
		return appId;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public String getRoleId() {
		return roleId;
	}
	public int getIdn() {
		return idn;
	}
	public String getZoneId() {
		return zoneId;
	}
	public int getCurrencyNum() {
		return currencyNum;
	}
	public String getExtraparam1() {
		return extraparam1;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	/**
	 * These three values are only settable together, so passing null for one clears it.
	 */
	public void setUserInfo(String userName,String contact,String email)
	{
		this.userName=userName;
		this.contact = contact;
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public String getContact() {
		return contact;
	}
	public String getUserName() {
		return userName;
	}
	public String getWelreNexChannel() {
		return welreNexChannel;
	}
	public void setWelreNexChannel(String welreNexChannel) {
		this.welreNexChannel = welreNexChannel;
	}
	
}
