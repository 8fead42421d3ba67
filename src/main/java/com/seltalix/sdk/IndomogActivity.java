package com.seltalix.sdk;

/**
 * The Indomog payment page: UniPin's page activity with Indomog's result code and title.
 */
public class IndomogActivity extends UnipinActivity {
	public IndomogActivity() {
		resultCode = GameviewHandlerUtils.INDOMOG_RESULT_CODE;
		title = "mface Indomog";
	}
}
