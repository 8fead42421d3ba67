package com.welrenex.molpaylib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

// SKELETON
public class WelreNexActivity extends FragmentActivity {
	public void onFinishData(Bundle bundle) {}
}
