/*
 * Shows a full-screen WebView that loads a remote login page, adding the device IMEI, an optional
 * merchant type and the app id to the URL. It exposes JSInterface to the page under the name
 * "Android". The page reports its result by calling FinishLogin with JSON. On success the member
 * fields are copied into a Bundle and the screen closes. The member id then goes to AppsFlyer and
 * TalkingData when their flags are set and is stored through GameviewHandlerUtils. Finally the
 * login callback runs and a welcome toast appears. The onCreate and onStart lifecycle steps are
 * also forwarded to GameviewHandlerUtils.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "ShowToast" })
public class Login extends Activity {
	private static String TAG = Login.class.getSimpleName();
	protected void onDestroy() {
    	super.onDestroy();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        
        GameviewHandlerUtils.onCreate(this);
        LinearLayout llt = new LinearLayout(this);
        llt.setOrientation(LinearLayout.VERTICAL);
        llt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        llt.setGravity(Gravity.CENTER);
        
        WebView wvLogin = new WebView(Login.this);
        wvLogin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        llt.addView(wvLogin);
		setContentView(llt);
		
		// StrictMode exists from API level 9, hence the version check. permitAll turns off
		// thread-policy checks on this thread.
		if (Build.VERSION.SDK_INT > 8)
		{
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		
		wvLogin.getSettings().setJavaScriptEnabled(true);
		// setLayerType is available from API level 11. This line forces software rendering for the
		// WebView.
		if (Build.VERSION.SDK_INT > 10) {
			wvLogin.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		// Returning false keeps every navigation inside this WebView instead of passing links to
		// another app.
		wvLogin.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(android.webkit.WebView wView, String url) {
				return false;
		    };
		});
		// The page reaches FinishLogin through the JavaScript object named Android.
		wvLogin.addJavascriptInterface(new JSInterface(), "Android");
		String merchantParam = GameviewHandlerUtils.getInstance().getMerchant();
		// The merchant type is added only when it is non-empty. For example, merchant "A1" becomes
		// "&merchant_type=A1", and null or "" adds nothing.
		if (merchantParam!=null && !merchantParam.equals("")) {
			merchantParam = "&merchant_type=" + merchantParam;
		} else {
			merchantParam = "";
		}
		
		String url = "https://m.playport.example/mobile/login.aspx?imei=" + imei+merchantParam+"&app_id="+SdkConfig.getMface_AppId();
		wvLogin.loadUrl(url);
		Log.d(TAG, "url:" + url);
	}

	@Override
    protected void onStart() {
        super.onStart();
        GameviewHandlerUtils.onStart(this);
    }

	public class JSInterface{
		@JavascriptInterface
	    public void FinishLogin(String json){
	    	JsonElement jsonElement = new JsonParser().parse(json);
	    	JsonObject jo = jsonElement.getAsJsonObject();
	    	if (jo.get("Result").getAsInt()==1) {
				Bundle bundle = new Bundle();
				JsonObject memberDetail = jo.get("memberDetail").getAsJsonObject();
				// Each value is read with getAsString, so memberDetail may hold only primitive
				// values. A nested object or array throws.
				for (Map.Entry<String, JsonElement> entry : memberDetail.entrySet()) {
					bundle.putString(entry.getKey(), entry.getValue().getAsString());
				}
				// The login screen closes before the analytics calls and the callback run.
				Login.this.finish();
				Log.d("SDK",bundle.toString());
				if (GameviewHandlerUtils.isAppsflyerFlag()) {
					try {
						AppsFlyerLib.setAppUserId(bundle.getString("MemberIDN"));
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
				
				if (GameviewHandlerUtils.isTalkingGameFlag()) {
					try {
						TalkingDataAppCpa.onLogin(bundle.getString("MemberIDN"));
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
				// MemberIDN must be a numeric string; Integer.parseInt throws
				// NumberFormatException otherwise.
				GameviewHandlerUtils.updateIdn(Integer.parseInt(bundle.getString("MemberIDN")));
				String value = bundle.getString("LoginID");
				GameviewHandlerUtils.getLoginCallback().onSuccess(bundle);
				// The LoginID fills the %s in the localized welcome template.
				Toast.makeText(getApplicationContext(), String.format(LangConfig.getInstance().findMessage("gameview.login.success"), value), Toast.LENGTH_LONG).show();
		   	} else {
		   		Toast.makeText(getApplicationContext(), jo.get("Description").getAsString(), Toast.LENGTH_LONG).show();
		   	}
	    }
	}
}
