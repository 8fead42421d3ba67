package com.seltalix.sdk;

import android.webkit.JavascriptInterface;

/**
 * The Indomog payment page: UniPin's page activity with Indomog's result code, title and script
 * names (the page calls Android.indomogsuccess() or Android.indomogfailed()).
 */
public class IndomogActivity extends UnipinActivity {
	public IndomogActivity() {
		// These are inherited UnipinActivity fields. The constructor sets them before any
		// lifecycle method runs.
		resultCode = GameviewHandlerUtils.INDOMOG_RESULT_CODE;
		title = "mface Indomog";
	}

	@Override
	protected Object scriptInterface() {
		return new IndomogJSInterface();
	}

	class IndomogJSInterface extends JSInterface {
		@JavascriptInterface
		public void indomogsuccess() {
			unipinsuccess();
		}

		@JavascriptInterface
		public void indomogfailed() {
			unipinfailed();
		}
	}
}
