package com.welrenex.molpaylib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The payment screen: layout welrenex_main, whose container frag starts with PaymentDetailsFrag.
 * The fragments hand the payment result (or null) to onFinishData, which ends the screen.
 */
public class WelreNexActivity extends FragmentActivity {
	private static final String TAG = WelreNexActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JSONnString.getResourseIdByName(getPackageName(), "layout", "welrenex_main"));
		// The fragments show the channel logos through the shared image loader.
		if (!ImageLoader.getInstance().isInited()) {
			// The shared loader is initialised only once per process.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// On recreation, the fragment manager restores PaymentDetailsFrag itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			int frag = JSONnString.getResourseIdByName(getPackageName(), "id", "frag");
			getSupportFragmentManager().beginTransaction().add(frag, new PaymentDetailsFrag()).commit();
		}
	}

	/** Ends the screen with bundle under "bundle" in the result data, or with no data where bundle is null. */
	public void onFinishData(Bundle bundle) {
		Log.d(TAG, "finish:" + bundle);
		if (bundle == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			// The caller reads the payment result from the "bundle" extra.
			data.putExtra("bundle", bundle);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
