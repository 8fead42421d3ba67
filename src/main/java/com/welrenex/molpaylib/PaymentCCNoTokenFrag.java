package com.welrenex.molpaylib;

import android.support.v4.app.Fragment;

// SKELETON
public class PaymentCCNoTokenFrag extends Fragment {
}
