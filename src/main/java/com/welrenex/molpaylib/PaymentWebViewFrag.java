package com.welrenex.molpaylib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrenex.molpaylib.settings.MerchantInfo;

/**
 * Shows the gateway's payment page (argument "web"). When the page reaches the gateway's return
 * address, its query's amount, tranID, status and error_desc go to onFinishData under the
 * MerchantInfo keys.
 */
public class PaymentWebViewFrag extends Fragment {
	private static final String TAG = PaymentWebViewFrag.class.getSimpleName();
	/**
	 * Both callbacks can see the same return URL, so this flag delivers the result only once.
	 */
	private boolean finished;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String html = getArguments().getString("web");
		WebView web = new WebView(getActivity());
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the return address itself.
				return returned(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Checked here as well, because not every navigation passes through
				// shouldOverrideUrlLoading.
				returned(url);
			}
		});
		// The gateway base makes relative links and scripts in html resolve against the gateway.
		web.loadDataWithBaseURL(MerchantInfo.GATEWAY + "/", html, "text/html", "utf-8", null);
		return web;
	}

	/** True (and the result handed on, once) when url is the gateway's return address. */
	private boolean returned(String url) {
		if (url == null || !url.startsWith(MerchantInfo.RETURN_URL)) {
			return false;
		}
		Log.d(TAG, "return:" + url);
		// A detached fragment drops the result but still blocks the load.
		if (!finished && getActivity() != null) {
			finished = true;
			Uri uri = Uri.parse(url);
			Bundle result = new Bundle();
			// getQueryParameter decodes values and gives null for an absent one.
			result.putString(MerchantInfo.PAY_AMOUNT, uri.getQueryParameter("amount"));
			result.putString(MerchantInfo.TXN_ID, uri.getQueryParameter("tranID"));
			result.putString(MerchantInfo.STATUS_CODE, uri.getQueryParameter("status"));
			result.putString(MerchantInfo.ERR_DESC, uri.getQueryParameter("error_desc"));
			((WelreNexActivity) getActivity()).onFinishData(result);
		}
		return true;
	}
}
