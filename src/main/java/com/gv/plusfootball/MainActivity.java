/*
 * A small demo activity for the SDK. onCreate hands the app id and key to the SDK before either
 * button can act. login and purchase take a View, so the layout can wire them as button onClick
 * handlers. Each starts the SDK's login or pay flow and shows the result in a long toast through
 * show.
 */
package com.gv.plusfootball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LoginCallback;
import com.seltalix.sdk.PayResultCallback;

/**
 * The game's launcher: sets up the SDK, then logs in or opens the pay screen from its two buttons.
 */
public class MainActivity extends Activity {
	public static final String APP_ID = "10001";
	public static final String SECRET_KEY = "plusfootball-key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs on every create and before either handler is used; the other three arguments are
		// passed to the SDK unchanged.
		GameviewHandlerUtils.initialSdk(APP_ID, SECRET_KEY, true, 3, this);
	}

	public void login(View view) {
		GameviewHandlerUtils.startLogin(this, new LoginCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				// A bundle without KEY_LoginID gives null here, and the toast then reads "LoginID:
				// null".
				show("LoginID: " + bundle.getString(GameviewHandlerUtils.KEY_LoginID));
			}
		});
	}

	public void purchase(View view) {
		GameviewHandlerUtils.startPay(this, "1", "1", 100, "", new PayResultCallback() {
			@Override
			public void payResultCallback(int code, String message, int currencyNum) {
				// Only the code and message are shown; currencyNum is ignored.
				show(code + " " + message);
			}
		});
	}

	private void show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
