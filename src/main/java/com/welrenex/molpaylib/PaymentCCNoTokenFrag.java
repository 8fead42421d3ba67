/*
 * Card-entry fragment. It reads the order from the "bundle" argument and finds every view by name
 * through JSONnString. The month spinner gets 01 to 12, and the year spinner gets this year and
 * the next ten. Pay builds a one-card JSON array, sends it with the CVV to paymentHttp on an
 * AsyncTask, and shows the returned page. The page replaces this form in the frag container
 * through the back stack, and the back button pops it.
 */
package com.welrenex.molpaylib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card form (layout payment_cc_notoken) for a customer without saved cards: card number,
 * expiry month and year, CVV. Pay sends the card to the gateway and shows its page.
 */
public class PaymentCCNoTokenFrag extends Fragment {
	/**
	 * Set in onCreateView and read again by PayNew when it sends the payment and builds the next
	 * fragment.
	 */
	private Bundle extras;
	private EditText edt_cardNo, edt_cvv;
	private Spinner spinner_month, spinner_year;
	/**
	 * The container id, looked up once so onPostExecute can replace this fragment inside it.
	 */
	private int frag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order is expected under "bundle" in the arguments; without it, extras is null and
		// the calls below throw.
		extras = getArguments().getBundle("bundle");
		String pkg = getActivity().getPackageName();
		// Layout and ids are resolved by name through the app's R class, and any name the app
		// lacks resolves to 0.
		View v = inflater.inflate(JSONnString.getResourseIdByName(pkg, "layout", "payment_cc_notoken"), container, false);
		frag = JSONnString.getResourseIdByName(pkg, "id", "frag");
		((TextView) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "txt_orderId"))).setText(extras.getString("OrderId"));
		((TextView) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "txt_currency"))).setText(extras.getString("Currency"));
		((TextView) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "txt_amt"))).setText(JSONnString.printAmount(extras.getFloat("Amount")));
		edt_cardNo = (EditText) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "edt_cardNo"));
		edt_cvv = (EditText) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "edt_cvv"));
		spinner_month = (Spinner) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "spinner_month"));
		spinner_year = (Spinner) v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "spinner_year"));

		int itemLayout = JSONnString.getResourseIdByName(pkg, "layout", "list_item");
		List<String> months = new ArrayList<String>();
		for (int m = 1; m <= 12; m++) {
			// Two digits, for example 1 becomes "01"; pay parses the text back to an int.
			months.add(String.format("%02d", m));
		}
		List<String> years = new ArrayList<String>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Eleven entries, from the current year through ten years ahead.
		for (int y = year; y <= year + 10; y++) {
			years.add(String.valueOf(y));
		}
		spinner_month.setAdapter(new ArrayAdapter<String>(getActivity(), itemLayout, months));
		spinner_year.setAdapter(new ArrayAdapter<String>(getActivity(), itemLayout, years));

		v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "btn_pay")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					JSONObject card = new JSONObject();
					card.put("card_no", edt_cardNo.getText().toString());
					// The spinners hold only Strings, so the cast holds; "03" parses to 3 and is
					// sent as a JSON number.
					card.put("exp_month", Integer.parseInt((String) spinner_month.getSelectedItem()));
					card.put("exp_year", Integer.parseInt((String) spinner_year.getSelectedItem()));
					// The array always holds one card, so paymentHttp sends it on the credit
					// channel; the network call runs off the main thread.
					new PayNew(new JSONArray().put(card).toString(), edt_cvv.getText().toString()).execute();
				} catch (JSONException e) {
					// Only a failing put can reach here, and then no request is sent.
					e.printStackTrace();
				}
			}
		});
		v.findViewById(JSONnString.getResourseIdByName(pkg, "id", "btn_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to whatever fragment was shown before this form.
				getFragmentManager().popBackStack();
			}
		});
		return v;
	}

	private class PayNew extends AsyncTask<Void, Void, String> {
		private final String cards, cvv;

		PayNew(String cards, String cvv) {
			this.cards = cards;
			this.cvv = cvv;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs on a worker thread and returns the gateway's page, or "" when the gateway can't
			// be reached.
			return JSONnString.paymentHttp(extras, cards, cvv);
		}

		@Override
		protected void onPostExecute(String html) {
			// a form the user has left or rotated away gets no result
			if (!isAdded()) {
				return;
			}
			PaymentWebViewFrag webviewFrag = new PaymentWebViewFrag();
			Bundle bundle = new Bundle();
			bundle.putBundle("bundle", extras);
			// When the request failed this is "", and the web view then loads an empty page.
			bundle.putString("web", html);
			webviewFrag.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// replace takes this form out of frag, and addToBackStack lets Back bring it back.
			transaction.replace(frag, webviewFrag);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
