/*
 * Shows a payment page full-screen in a WebView and reports its outcome to the caller through
 * setResult. The URL comes from the launching intent's "url" extra. The page ends the flow by
 * calling unipinsuccess or unipinfailed on the object exposed to script as "Android". Each of
 * these puts a boolean CHARGE_FLAG extra on the launching intent and finishes. Back asks first and
 * reports CHARGE_FLAG false on Quit.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class UnipinActivity extends Activity{

	private final String TAG=UnipinActivity.class.getSimpleName();
	// the result code and the back dialog's title (IndomogActivity sets its own)
	protected int resultCode = GameviewHandlerUtils.UNIPIN_RESULT_CODE;
	protected String title = "mface Unipin";


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
		
		String url = getIntent().getStringExtra("url");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout llt = new LinearLayout(this);
		llt.setOrientation(LinearLayout.VERTICAL);
		llt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		llt.setGravity(Gravity.CENTER);
		
		WebView wvUnipin = new WebView(this);
		wvUnipin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		llt.addView(wvUnipin);
		setContentView(llt);
		// StrictMode exists from API 9; permitAll lifts the thread-policy checks for this thread.
		if (android.os.Build.VERSION.SDK_INT > 8) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		wvUnipin.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so the page can reach window.Android on its first load.
		wvUnipin.addJavascriptInterface(scriptInterface(), "Android");
		// setLayerType exists from API 11, so older devices skip it.
		if (Build.VERSION.SDK_INT > 10) wvUnipin.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		
		wvUnipin.setWebViewClient(new WebViewClient() {
			@Override			
			public boolean shouldOverrideUrlLoading(WebView wView, String url) {
				// Returning false keeps every link inside this WebView instead of passing it to
				// another app.
				return false;
			}
		});
		wvUnipin.loadUrl(url);
		Log.d(TAG,"url:"+url);
	} 

	// the page's script interface (IndomogActivity's page calls its own names)
	protected Object scriptInterface() {
		return new JSInterface();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder  = new AlertDialog.Builder(this)
			.setTitle(title)
			.setNegativeButton("Quit", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					// The launching intent is reused as the result data, so the caller gets its
					// own extras back plus CHARGE_FLAG.
					Intent intent = getIntent();
					intent.putExtra("CHARGE_FLAG",false);
					setResult(resultCode, intent);
					finish();
				}
			})
			.setPositiveButton("Continue", new DialogInterface.OnClickListener() {				
				// Does nothing, so the dialog just closes and the page stays as it was.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
			// handled here, so the page stays until Quit or Continue is chosen
			return true;
		}
		Log.d(TAG,"sky key event:"+event.getKeyCode());
		return super.onKeyDown(keyCode, event);
	}

	class JSInterface {
		@JavascriptInterface
		public void unipinsuccess() {
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG",true);
			setResult(resultCode, intent);
			finish();
		}

		@JavascriptInterface
		public void unipinfailed() {
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG",false);
			setResult(resultCode, intent);
			finish();
		}			
	}

}
