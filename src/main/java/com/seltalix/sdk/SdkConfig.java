/*
 * Holds the SDK's payment-channel settings as one process-wide instance. initial builds that
 * instance from the welrenex, molstore and mycard values and a JSON array of welrenex channels,
 * then passes the mycard values to Connection.newInstance. getInstance throws until initial has
 * run. The channel array is keyed by each entry's uppercased "channel" field, so isAllowChannel
 * can check names without regard to case. The mface values and lang are static and set on their
 * own through initialMface, so they can be read without an instance.
 */
package com.seltalix.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.beltetia.libraries.Connection;

public class SdkConfig {

	/**
	 * Set only by initial; each call to initial replaces the previous instance.
	 */
	private static SdkConfig instance;
	private String welrenex_MerchantId;
	private String welrenex_AppName;
	private String welrenex_VerifyKey;
	private String welrenex_UserName;
	private String welrenex_Password;	
	/**
	 * Keyed by the entry's "channel" string in upper case; the value is the whole JSON entry.
	 */
	private Map<String, JSONObject> welrenex_Channel;
	
	private String molstore_AppCode;
	private String molstore_SecretKey;
	private boolean molstore_debug;

	
	private String mycard_GameId;
	private String mycard_CompanySecurityKey;
	private boolean mycard_ShowDebugger;
	private boolean mycard_IsTestServer;
	/**
	 * Static and shared, defaulting to 2 until initialMface assigns it.
	 */
	private static int lang = 2;
	private static String mface_AppId;
	private static String mface_SecretKey;
	private static boolean mface_debugAble;

	private static final String TAG = SdkConfig.class.getSimpleName();
	
	/**
	 * Touches only static fields, so it may run before or after initial without either overwriting
	 * the other.
	 */
	protected static void initialMface(String mface_AppId, String mface_SecretKey, boolean mface_debugAble,int lang){
		SdkConfig.mface_AppId = mface_AppId;
		SdkConfig.mface_SecretKey = mface_SecretKey;
		SdkConfig.mface_debugAble = mface_debugAble;
		SdkConfig.lang = lang;
	}
	
	private SdkConfig(String welrenex_MerchantId,
			String welrenex_AppName,
			String welrenex_VerifyKey,
			String welrenex_UserName,
			String welrenex_Password,
			JSONArray welrenex_Channel,
			String molstore_AppCode,
			String molstore_SecretKey, boolean molstore_debug,
			String mycard_GameId, String mycard_CompanySecurityKey,
			boolean mycard_ShowDebugger, boolean mycard_IsTestServer) {
		super();
		this.welrenex_MerchantId = welrenex_MerchantId;
		this.welrenex_AppName = welrenex_AppName;
		this.welrenex_VerifyKey = welrenex_VerifyKey;
		this.molstore_AppCode = molstore_AppCode;
		this.molstore_SecretKey = molstore_SecretKey;
		this.molstore_debug = molstore_debug;
		this.mycard_GameId = mycard_GameId;
		this.mycard_CompanySecurityKey = mycard_CompanySecurityKey;
		this.mycard_ShowDebugger = mycard_ShowDebugger;
		this.mycard_IsTestServer = mycard_IsTestServer;
		this.welrenex_UserName =welrenex_UserName;
		this.welrenex_Password = welrenex_Password;
		this.welrenex_Channel = new HashMap<String, JSONObject>();
		// The array must not be null, since length() is called on it. A repeated channel name
		// keeps the later entry: [{"channel":"cc"},{"channel":"CC"}] ends as one key "CC" mapped
		// to the second object.
		for(int i=0;i< welrenex_Channel.length();i++){
			try{
			this.welrenex_Channel.put(welrenex_Channel.getJSONObject(i).getString(
					"channel").toUpperCase(), welrenex_Channel.getJSONObject(i));
			}catch (JSONException e) {
				// An entry that is not an object or lacks "channel" is logged and skipped, and the
				// loop goes on with the rest.
				Log.w(TAG, e);
			}
		}
		Log.d(TAG,"sky u:"+welrenex_UserName);
		
	}

	public static void initial(String welrenex_MerchantId,
			String welrenex_AppName,
			String welrenex_VerifyKey,
			String welrenex_UserName,
			String welrenex_Password,JSONArray welrenex_channel,
			String molstore_AppCode,
			String molstore_SecretKey, boolean molstore_debug,
			String mycard_GameId, String mycard_CompanySecurityKey,
			boolean mycard_ShowDebugger, boolean mycard_IsTestServer) {
		instance = new SdkConfig(welrenex_MerchantId,
				welrenex_AppName,
				welrenex_VerifyKey,
				welrenex_UserName,
				welrenex_Password,
				welrenex_channel,
				molstore_AppCode,
				molstore_SecretKey, molstore_debug,
				mycard_GameId, mycard_CompanySecurityKey,
				mycard_ShowDebugger, mycard_IsTestServer);
		// Runs only after the constructor succeeds, so a throwing constructor leaves both the old
		// instance and Connection untouched.
		Connection.newInstance(mycard_GameId, mycard_CompanySecurityKey,
				mycard_ShowDebugger, mycard_IsTestServer);
	}

	public static SdkConfig getInstance() {
		// Precondition: initial must have been called earlier in the process.
		if (instance == null)
			throw new RuntimeException("config is not initial()");
		return instance;
	}

	public String getWelrenex_MerchantId() {
		return welrenex_MerchantId;
	}

	public String getWelrenex_AppName() {
		return welrenex_AppName;
	}

	public String getWelrenex_VerifyKey() {
		return welrenex_VerifyKey;
	}

	public String getMolstore_AppCode() {
		return molstore_AppCode;
	}

	public String getMolstore_SecretKey() {
		return molstore_SecretKey;
	}

	public boolean isMolstore_debug() {
		return molstore_debug;
	}

	public String getMycard_GameId() {
		return mycard_GameId;
	}

	public String getMycard_CompanySecurityKey() {
		return mycard_CompanySecurityKey;
	}

	public boolean isMycard_ShowDebugger() {
		return mycard_ShowDebugger;
	}

	public boolean isMycard_IsTestServer() {
		return mycard_IsTestServer;
	}
	
	public static int getLang() {
		return lang;
	}

	public static String getMface_AppId() {
		return mface_AppId;
	}

	public static String getMface_SecretKey() {
		return mface_SecretKey;
	}

	public static boolean isMface_debugAble() {
		return mface_debugAble;
	}

	public String getWelrenex_UserName() {
		return welrenex_UserName;
	}

	public String getWelrenex_Password() {
		return welrenex_Password;
	}

	/**
	 * Uppercasing the query matches the uppercased keys, so "cc" and "CC" give the same answer; a
	 * null value throws NullPointerException.
	 */
	public boolean isAllowChannel(String value ) {
		return welrenex_Channel.containsKey(value.toUpperCase());
	}
	
	public List<String> getWelrenex_Channel() {
		// A new list on each call, so callers may change it without affecting the map; HashMap
		// gives no fixed order.
		return new ArrayList<String>(welrenex_Channel.keySet());		
	}

	public List<JSONObject> loadAllWelrenex() {
		return  new ArrayList<JSONObject>(welrenex_Channel.values());
	}

	
}
