/*
 * Inflates the "activity_login" layout and wires its login and register buttons, looking up each
 * resource id by name through ResUtils at runtime. Clicking either button only shows a toast.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.skyme.util.ResUtils;

public class MfaceLoginActivity extends Activity implements View.OnClickListener{
	private int regResId;
	private int loginResId;
	private Button regButton;
	private Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        
		setContentView(ResUtils.getResId(this, "activity_login", "layout"));
		
		// The ids are kept in fields because onClick compares them; they come from a runtime
		// lookup, so there are no R constants to switch on.
		loginResId = ResUtils.getResId(this, "btn_login", "id");
		loginButton = (Button)findViewById(loginResId);
		loginButton.setOnClickListener(this);
		
		regResId = ResUtils.getResId(this, "btn_register", "id");
		regButton = (Button)findViewById(regResId);
		regButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view against the ids resolved in onCreate; a click from any other
		// view is ignored.
		if (loginResId==v.getId()) {
			Toast.makeText(this, "Login..........", Toast.LENGTH_LONG).show();
		} else if(regResId==v.getId()) {
			Toast.makeText(this, "Reg..........", Toast.LENGTH_LONG).show();
		}
	}
	
}
