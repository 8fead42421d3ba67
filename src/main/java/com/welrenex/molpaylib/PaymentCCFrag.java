/*
 * Lets a user pay with a saved card. Order details come from the "bundle" argument and a JSON card
 * list from "cclist". A spinner shows each card masked, and choosing one shows its bank, country,
 * expiry and brand icon. Pay stays disabled until three CVV digits are typed; pressing it sends
 * the chosen card and CVV through JSONnString.paymentHttp on a background task, then swaps in
 * PaymentWebViewFrag with the returned HTML. Resource ids are looked up by name through
 * JSONnString.getResourseIdByName. The add-card row opens PaymentCCNoTokenFrag, and back either
 * goes to WelreNexActivity or pops the stack, depending on Channel.
 */
package com.welrenex.molpaylib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCCFrag extends Fragment{
	private String OrderId;
	private float Amount;
	private String Channel;
	private String Currency;
	private TextView txt_orderId;
	private TextView txt_bankName;
	private TextView txt_currency;
	private TextView txt_amt;
	private Spinner edt_cardNo;
	private ImageView cardType;
	private Button btn_back;
	String cardBin;
	private TextView txt_countryCode;
	private TextView txt_expdate;
	private Button btn_pay;
	private EditText edt_cvv;
	private Bundle extras;
	private LinearLayout li_addcc;
	private JSONObject selectedCard;
	/**
	 * First the full card list from "cclist", with indexes matching the spinner positions; the pay
	 * button replaces it with a one-element array holding the chosen card.
	 */
	private JSONArray jArray;
	private String cvv;
	private ScrollView scroll;
	View v;
	/**
	 * The card number's first digit, used to pick the brand icon.
	 */
	int type;
	/**
	 * Id of the container that later fragment transactions place their fragments into.
	 */
	int frag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be set, carrying "bundle" and "cclist".
		extras = this.getArguments().getBundle("bundle");	
		String js = this.getArguments().getString("cclist");	
		try {
			JSONObject	jobj  = new JSONObject(js);
			jArray = jobj.getJSONArray("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(extras!=null){
			OrderId = extras.getString("OrderId");
			Amount = extras.getFloat("Amount");
			Channel = extras.getString("Channel");
			Currency = extras.getString("Currency");
		}
		try{
			int id =JSONnString.getResourseIdByName(getActivity().getPackageName(),"layout", "payment_cc_");
			v = inflater.inflate(id, container, false);

			frag= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "frag");

			int txtorderid= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id","txt_orderId");
			int txtbankName= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "txt_bankName");
			int txtcurrency= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "txt_currency");
			int txtamt= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "txt_amt");
			int edtcardNo= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "edt_cardNo");
			int cardTypeid= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "img_cardType");
			int btnback= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "btn_back");
			int txtcountryCode= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "txt_countryCode");
			int txtexpdate= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "txt_expdate");
			int btnpay= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "btn_pay");
			int edtcvv= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "edt_cvv");
			int liaddcc= JSONnString.getResourseIdByName(getActivity().getPackageName(),"id", "li_addcc");
			int scr =JSONnString.getResourseIdByName(getActivity().getPackageName(),"id","scrollView1");


			txt_orderId = (TextView) v.findViewById(txtorderid);
			txt_bankName = (TextView) v.findViewById(txtbankName);
			txt_currency = (TextView) v.findViewById(txtcurrency);
			txt_amt = (TextView) v.findViewById(txtamt);
			edt_cardNo = (Spinner) v.findViewById(edtcardNo);
			cardType = (ImageView) v.findViewById(cardTypeid);
			btn_back = (Button) v.findViewById(btnback);
			scroll=(ScrollView)v.findViewById(scr);

			// Amount is 0 when no "bundle" argument was given.
			txt_amt.setText(JSONnString.printAmount(Amount));
			txt_countryCode = (TextView) v.findViewById(txtcountryCode);
			txt_expdate = (TextView)v.findViewById(txtexpdate);
			btn_pay = (Button) v.findViewById(btnpay);
			edt_cvv = (EditText)v.findViewById(edtcvv);
			li_addcc =(LinearLayout)v.findViewById(liaddcc);
		}catch (Exception e) {

		}

		// "list_card" hides the add-card row; INVISIBLE keeps its space in the layout.
		if(Channel.equalsIgnoreCase("list_card"))
			li_addcc.setVisibility(View.INVISIBLE);
		txt_currency.setText(Currency);
		txt_orderId.setText(OrderId);

		try {
			List<String> list = new ArrayList<String>();
			for(int i=0;i< jArray.length();i++){
				JSONObject jO = jArray.getJSONObject(i);
				cardBin= jO.getString("bin");

				// bin needs at least six characters. Example: bin "411111" and bin4 "1234" give
				// "4111 11** **** 1234".
				String first4 = cardBin.substring(0,4); //from 0 to 3
				String second2 = cardBin.substring(4,6);//from 4to 5 
				String cardX = first4+" "+second2+"** **** "+jO.getString("bin4");
				list.add(cardX);
			}
			int layoutlist = JSONnString.getResourseIdByName(getActivity().getPackageName(),"layout", "list_item");

			// Built in jArray order, so spinner position select is also the index into jArray used
			// below.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),layoutlist,list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			edt_cardNo.setAdapter(adapter);
			edt_cardNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int select, long id) {
					try {
						// Spinner calls this for its first item once laid out, so selectedCard is
						// set even if the user never touches the list.
						selectedCard = jArray.getJSONObject(select);
						cardBin= selectedCard.getString("bin");
						txt_bankName.setText(selectedCard.getString("issuer_bank"));
						txt_countryCode.setText(selectedCard.getString("bank_country"));

						// expdate is read as two year digits then two month digits: "2712" shows
						// as "12/27".
						String yymm = selectedCard.getString("expdate");
						String yy=  yymm.substring(0,2);
						String mm = yymm.substring(2,4);
						txt_expdate.setText(mm+"/"+yy);

						// first digit of the card number tells the card brand
						type = Integer.parseInt(cardBin.substring(0,1));

						// Stay 0 if the drawable lookup throws.
						int visa=0,mastercard=0,ccard=0;
						try{
						 visa = JSONnString.getResourseIdByName(getActivity().getPackageName(),
								"drawable","visa");

						 mastercard = JSONnString.getResourseIdByName(getActivity().getPackageName(),"drawable",
								"mastercard");

						 ccard =JSONnString.getResourseIdByName(getActivity().getPackageName(),
								"drawable", "ccard");
						}catch (Exception e) {
						}
						// Example: bin "550000" gives type 5 and the mastercard icon; any first
						// digit other than 4 or 5 gets ccard.
						if(type ==4){
							cardType.setImageResource(visa);
						}
						else if(type==5){
							cardType.setImageResource(mastercard);
						}
						else{
							cardType.setImageResource(ccard);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}	
			});

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Stays disabled until the CVV watcher below sees three characters.
		btn_pay.setEnabled(false);
		edt_cvv.addTextChangedListener(new TextWatcher() {

			@Override	
			public void afterTextChanged(Editable s) {
				// Exactly 3 enables and fewer disables; a fourth character leaves the button as it
				// was, so "123" then "1234" stays enabled.
				if(s.length()==3){
					btn_pay.setEnabled(true);
				}else if(s.length()<3){
					btn_pay.setEnabled(false);
				}	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				scroll.invalidate();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cvv=edt_cvv.getText().toString();
				// The request carries only the chosen card, as a one-element array.
				jArray = new JSONArray();
				jArray.put(selectedCard);
				new PayNow().execute();
			}
		});
		li_addcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new fragment gets only the order extras, not the card list.
				PaymentCCNoTokenFrag paymentCCNoTokenFrag = new PaymentCCNoTokenFrag();
				FragmentTransaction transaction =  getFragmentManager().beginTransaction();

				Bundle bundle = new Bundle();

				bundle.putBundle("bundle", extras);

				paymentCCNoTokenFrag.setArguments(bundle);
				// add keeps this fragment underneath, and addToBackStack lets back return to it.
				transaction.add(frag, paymentCCNoTokenFrag);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With "list_card" this is the first screen, so back ends the flow through
				// onFinishData(null); otherwise it returns to the previous fragment.
				if(Channel.equalsIgnoreCase("list_card"))
					((WelreNexActivity) getActivity()).onFinishData(null);
				else
					getFragmentManager().popBackStack();
			}
		});
		return v;
	}
	/**
	 * Runs the payment request off the main thread and opens its reply in a web view.
	 */
	private class PayNow extends AsyncTask<Void, Void, Boolean>{

		String HTMLResult;
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// paymentHttp gets the order extras, the one-card array and the CVV; whatever it
			// returns is stored, and the task always reports true.
			HTMLResult = JSONnString.paymentHttp(extras, jArray.toString(),cvv);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// a page the user has left or rotated away gets no result
			if(result && isAdded()){
				PaymentWebViewFrag webviewFrag = new PaymentWebViewFrag();
				FragmentTransaction transaction =  getFragmentManager().beginTransaction();

				Bundle bundle = new Bundle();

				bundle.putBundle("bundle", extras);
				bundle.putString("web", HTMLResult);

				webviewFrag.setArguments(bundle);
				// replace swaps in the web view; addToBackStack lets back bring this card page
				// back.
				transaction.replace(frag, webviewFrag);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}	
	}	
}
