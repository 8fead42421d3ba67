/*
 * Shows an order's billing details, verifies the merchant, loads the payment channels it may use
 * and routes the chosen one to the next payment screen. onCreateView reads the order from the host
 * activity's intent extras and rejects a low amount or a missing bill name, email or mobile.
 * Otherwise it starts AuthenticationTask, whose success leads to MakePaymentTask and then
 * PaymentChannelTask. The channel response fills itemList and channelCodes side by side, and
 * picking an entry, in the grid dialog or through a preset Channel, stores its code in cCode. The
 * pay button then runs CheckTokenTask for the "credit" code or PayBank for any other, each adding
 * a new fragment into the frag container, and the task field always holds the latest request so
 * onDestroy can cancel it.
 */
package com.welrenex.molpaylib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrenex.molpaylib.authentication.Authentication;
import com.welrenex.molpaylib.transaction.Payment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsFrag extends Fragment {
	private TextView txt_orderId,txt_name,txt_email,txt_mobile,txt_description,txt_currency,txt_amt,payment_opt;
	private Button btn_more,proceed;
	/**
	 * Copied from the intent extras in onCreateView. Channel is handled three ways: "multi" lets
	 * the user choose from the grid, an empty string skips preselection, and any other value is
	 * looked up as a channel code and locked in.
	 */
	private String MerchantId,bill_name,bill_desc,bill_mobile,bill_email,VerifyKey,Currency,AppName
	,Channel,Country,cCode,OrderId;
	private ImageView img_payment,img_bankselect; 
	private ProgressBar pgBar;
	/**
	 * Read with getFloat, which gives 0 when the key is absent, so a missing amount fails the
	 * first check in onCreateView as an invalid amount.
	 */
	private float Amount;
	private AlertDialog paymentChannelAlert;
	protected ImageLoader imageLoader ;
	DisplayImageOptions options;
	private int paymentType;
	/**
	 * Resource id of the container that PayBank and CheckTokenTask add the next fragment into,
	 * resolved by name along with the views.
	 */
	int frag;
	/**
	 * The intent bundle itself, passed whole to each JSONnString request and nested under "bundle"
	 * in the next fragment's arguments.
	 */
	Bundle extras ;
	private PaymentChannelListAdapter pcListAdapter; 
	/**
	 * Holds PaymentChannelItem entries in the order the channel response lists them; a position in
	 * this list is also the grid position and the index searchChannel returns.
	 */
	private ArrayList<Object> itemList;
	private AlertDialog.Builder builder; // for error message dialog
	private AlertDialog alert, errorAlert; // back button confirmation, and error dialog that exits once OK is pressed
	private ProgressDialog progressDialog; // shown while the merchant is verified
	private AsyncTask<Void, Void, Boolean> task; // the request running for this page, cancelled with it
	/**
	 * Maps each channel code to its currency array; together with channelCodes it is rebuilt on
	 * each PaymentChannelTask result.
	 */
	private JSONObject channelCurrencies;
	ArrayList<String> channelCodes;
	View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the activity has no extras every string stays null and Amount stays 0, so the first
		// amount check below ends the page.
		extras = getActivity().getIntent().getExtras();
		if(extras != null){
			MerchantId = extras.getString("MerchantId");
			AppName = extras.getString("AppName");
			VerifyKey = extras.getString("VerifyKey");	
			OrderId = extras.getString("OrderId");
			bill_name = extras.getString("BillName");
			bill_desc = extras.getString("BillDesc");
			bill_mobile = extras.getString("BillMobile");
			bill_email = extras.getString("BillEmail");
			Channel = extras.getString("Channel");				
			Currency = extras.getString("Currency");			
			Country = extras.getString("Country");	
			Amount = extras.getFloat("Amount");

		}

		// An empty cCode marks that no payment channel has been picked yet, which the pay button
		// checks for.
		cCode = "";

		try {

			// Layout and view ids are looked up by name in the host application's package at run
			// time, so its layout must define each of these names.
			int layout = JSONnString.getResourseIdByName(getActivity().getPackageName(), "layout", "payment_detail");
			view = inflater.inflate(layout, container, false);
			frag = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "frag");
			int txtorderid = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_orderId");
			int txtname = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_name");
			int txtamt = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_amt");		
			int txtemail = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_email");		
			int txtmobile = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_mobilno");		
			int txtdesc = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_details");		
			int btnproceed = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "btn_pay");		
			int btnmore = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "btn_more");		
			int paymentopt = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "TextView04");		
			int imgpayment = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "img_payment");		
			int imgbankselect = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "img_bankselect");		
			int pgBarid = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "pgBar");	
			int txtcurrency = JSONnString.getResourseIdByName(getActivity().getPackageName(), "id", "txt_currency");		

			txt_currency= (TextView) view.findViewById(txtcurrency);
			txt_orderId = (TextView) view.findViewById(txtorderid);
			txt_name = (TextView) view.findViewById(txtname);
			txt_amt = (TextView) view.findViewById(txtamt);
			txt_email = (TextView) view.findViewById(txtemail);
			txt_mobile = (TextView) view.findViewById(txtmobile);
			txt_description = (TextView) view.findViewById(txtdesc);
			proceed = (Button) view.findViewById(btnproceed);
			btn_more = (Button) view.findViewById(btnmore);
			payment_opt = (TextView) view.findViewById(paymentopt);
			img_payment = (ImageView) view.findViewById(imgpayment);
			img_bankselect = (ImageView) view.findViewById(imgbankselect);
			pgBar = (ProgressBar) view.findViewById(pgBarid);

			txt_currency.setText(Currency);

		} catch (Exception e) {}

		itemList = new ArrayList<Object>();	

		// The checks run in this order and only the first failure is shown, each through a dialog
		// that closes the page; an Amount of 1.00 fails and 1.01 passes. The amount is compared as
		// a plain number whatever Currency holds.
		if(Amount<=1.00){
			errorDialogExit("Invalid Amount", "Entered amount should more then MYR 1.00");		
		}else if(bill_name==null || bill_name.length()<1){
			errorDialogExit("Invalid input", "Bill name not found");
		}else if(bill_email==null || bill_email.length()<1){
			errorDialogExit("Invalid input", "Bill email not found");
		}else if(bill_mobile==null || bill_mobile.length()<1){
			errorDialogExit("Invalid input", "Bill mobile not found");		
		}else{			
			// Starts the chain AuthenticationTask, then MakePaymentTask, then PaymentChannelTask; each step
			// starts the next only from its onPostExecute, so they never overlap.
			task = new AuthenticationTask().execute();

		}
		// The payment image, the prompt text and the selected-bank image all open the same channel
		// chooser.
		img_payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paymentDialogBuilder();					
			}
		});

		payment_opt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paymentDialogBuilder();					
			}
		});

		img_bankselect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paymentDialogBuilder();					
			}
		});

		btn_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Description");
				// Concatenating with "" shows a null description as the text "null" instead of
				// throwing.
				builder.setMessage(""+bill_desc)
				.setCancelable(true)
				.setPositiveButton("Done",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();	
			}
		});	

		proceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This compares references, so it matches while cCode still holds the "" literal
				// from onCreateView; once a code is assigned from the grid or a preset Channel,
				// the check falls through to the branches below.
				if(cCode=="")
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Error");
					builder.setMessage("Please select your payment option before you proceed")
					.setCancelable(true)
					.setPositiveButton("Okay",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}else if(cCode.equalsIgnoreCase("credit")){
					task = new CheckTokenTask().execute();
				}else{

					task = new PayBank().execute();
				}					
			}
		});

		// backButton only builds the confirmation into alert and does not show it.
		// setupImageLoader runs before the view is returned, so imageLoader and options are set
		// before any task's onPostExecute can reach them on the main thread.
		backButton();
		setupImageLoader();
		return view;

	}

	/**
	 * Parses min, which is the channel's minAmt or "0" when the response gives none, and returns
	 * true only when Amount is at least min. With Amount 5.0 and min "10" the check fails: in
	 * "multi" mode a dismissable dialog lets the user pick another channel, and otherwise the page
	 * closes.
	 */
	private boolean checkAmount(String min){
		boolean amountOk = false;

		float fmin = Float.parseFloat(min);

		if(Amount<fmin){
			if(Channel.equalsIgnoreCase("multi")){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Invalid Amount");
				builder.setMessage("Amount is less than min amount "+Currency+" "+fmin);        
				builder.setCancelable(false);
				builder.setNeutralButton("Okay",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int arg1) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}else{
				errorDialogExit("Invalid Amount", "Amount is less than min amount "+Currency+" "+fmin);    		
			}
		} else
		{
			amountOk=true;
		}
		return amountOk;


	}

	/**
	 * Returns the index in channelCodes of the entry whose code equals channel and whose currency array
	 * contains Currency, ignoring case, or -1 if none does. A null channel never matches.
	 */
	private int searchChannel(String channel) {
		// Check Bank name
		for(int u=0; u<channelCodes.size(); u++){

			String bank = channelCodes.get(u);
			if(channel!=null &&channel.equals(bank)){
				try {
					
					JSONArray currencyArray = channelCurrencies.getJSONArray(channel);
					
					
					for (int cr = 0; cr < currencyArray.length(); cr++) {
						
						String cur = currencyArray.getString(cr);
						// A channel that exists but lacks the currency keeps the search going,
						// though codes are unique keys in channelCurrencies, so the loop still ends at
						// -1.
						if(Currency.equalsIgnoreCase(cur))
						{
							return u;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}		
		return -1;
	}

	/**
	 * Builds the leave-page confirmation. "Yes" passes null to the host's onFinishData, which
	 * needs the host to be a WelreNexActivity, and "No" only closes the dialog.
	 */
	private void backButton(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Hitting the back button will close the payment page , Are you sure you want to proceed ? ")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				((WelreNexActivity) getActivity()).onFinishData(null);
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

			}
		});
		alert = builder.create();    
	}

	// Error dialog that closes the payment page
	private void errorDialogExit(String title,String error){
		// Keeps the dialog in errorAlert, replacing any earlier one, because PaymentChannelTask
		// checks it for an error already on screen and onDestroy closes it.
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(error);        
		builder.setCancelable(false);
		builder.setNeutralButton("Okay",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int arg1) {
				errorAlert.cancel();
				((WelreNexActivity) getActivity()).onFinishData(null);
			}
		});
		errorAlert = builder.create();  
		errorAlert.show();
	}

	private void setupImageLoader() {

		imageLoader = ImageLoader.getInstance();

		// Caches each logo in memory and on disk and decodes it as RGB_565, which takes two bytes
		// per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();


	}

	/**
	 * Builds a new grid over itemList each time the chooser opens, so channels loaded since the
	 * last opening show up; an empty list gives an empty chooser.
	 */
	private void paymentDialogBuilder(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Payment Options");

		GridView grid = new GridView(getActivity());
		pcListAdapter  = new PaymentChannelListAdapter(getActivity(), itemList);
		grid.setAdapter(pcListAdapter);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(0);
		grid.setVerticalSpacing(0);
		grid.setHorizontalSpacing(2);
		grid.setPadding(10,	10, 10, 10);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The adapter is built over itemList, so a grid position is an index into it.
				PaymentChannelItem payment = (PaymentChannelItem) itemList.get(position);

				// A channel whose minimum exceeds Amount leaves the earlier choice and cCode as
				// they were.
				if(checkAmount(payment.getminA())){
					paymentType = position;	
					payment_opt.setVisibility(View.GONE);
					cCode =payment.getCode();
					imageLoader.displayImage(payment.getImg(), img_bankselect, options);
					img_bankselect.setVisibility(View.VISIBLE);
				}

				// The chooser closes whether or not the channel was accepted; the listener reaches
				// it through the paymentChannelAlert field.
				paymentChannelAlert.dismiss();
			}
		});

		builder.setView(grid);
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		paymentChannelAlert = builder.create();
		paymentChannelAlert.show();
	}

	/**
	 * Cancels the running request and closes any open progress, confirmation or error dialog with
	 * the fragment so none is left attached to a destroyed screen.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (task != null) {
			task.cancel(true);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (alert != null && alert.isShowing()) {
			alert.cancel();
		}

		if (errorAlert != null && errorAlert.isShowing()) {
			errorAlert.cancel();
			errorAlert.dismiss();
		}
	}

	/**
	 * One entry of the channel response: display title, code, logo URL and the minimum amount kept
	 * as text for checkAmount. addChannelToList does not set maxA.
	 */
	public class PaymentChannelItem {
		String img,channel,code,minA,maxA;

		public String getImg() {
			return img;
		}

		public void setimg(String url) {
			img = url;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getminA() {
			return minA;
		}

		public void setminA(String min) {
			minA = min;
		}

		public String getmaxA() {
			return maxA;
		}

		public void setmaxA(String max) {
			maxA = max;
		}
	}


	/**
	 * Appends to itemList only; PaymentChannelTask adds the matching code to channelCodes itself,
	 * which keeps both lists aligned.
	 */
	public void addChannelToList(String image, String channel, String code,
			String min) {
		PaymentChannelItem item = new PaymentChannelItem();
		item.setimg(image);
		item.setChannel(channel);
		item.setCode(code);
		item.setminA(min);
		itemList.add(item);

	}

	/**
	 * Posts the order with the chosen cCode and opens PaymentWebViewFrag on the returned page,
	 * passed as "web" next to the extras under "bundle". Adding it to the back stack lets back
	 * return to this page. doInBackground always returns true, so the web view opens whatever the
	 * request gives back.
	 */
	private class PayBank extends AsyncTask<Void, Void, Boolean> {

		String HTMLResult;

		@Override
		protected Boolean doInBackground(Void... arg0) {

			HTMLResult = JSONnString.paymentHttp(extras, "", cCode);  
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {  
			super.onPostExecute(result);

			if (result) {
				PaymentWebViewFrag webviewFrag = new PaymentWebViewFrag();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putBundle("bundle", extras);
				bundle.putString("web", HTMLResult);
				webviewFrag.setArguments(bundle);
				transaction.add(frag, webviewFrag);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}
	}


	/**
	 * Sends the order through Payment.makePayment, then fills the detail fields and starts the
	 * channel fetch. doInBackground always returns true, so these steps follow whatever
	 * makePayment returns.
	 */
	private class MakePaymentTask extends AsyncTask<Void, Void, Boolean> {

		private String[] appData;
		@Override
		protected Boolean doInBackground(Void... params) {

			Payment payment = new Payment(OrderId, MerchantId, VerifyKey, AppName);

			payment.setAmount(Amount);
			payment.setBillDesc(bill_desc);
			payment.setBillName(bill_name);
			payment.setBillEmail(bill_email);
			payment.setBillMobile(bill_mobile);
			payment.setChannel(Channel);
			payment.setCountry(Country);
			payment.setCurrency(Currency);
			appData = payment.makePayment();

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {

				// JSONnString.printAmount formats the float for display.
				String amt = JSONnString.printAmount(Amount);
				txt_amt.setText(amt);
				txt_orderId.setText(""+OrderId);
				txt_name.setText(""+bill_name);
				txt_email.setText(""+bill_email);
				txt_mobile.setText(""+bill_mobile);
				txt_description.setText(""+bill_desc);

				task = new PaymentChannelTask().execute();
			}
		}
	}

	/**
	 * Parses the channel list as an object with "status". On "true" its "result" array holds
	 * entries with "title", "maskname", "logo_url", "currency" and an optional "minAmt". On
	 * "false" the message inside "result" is shown and the page closes, any other status gives a
	 * generic error, and a parse failure is reported as a merchant login failure.
	 */
	private class PaymentChannelTask extends AsyncTask<Void, Void, Boolean> {

		String HTMLResult;
		JSONObject jsonObj;

		@Override
		protected Boolean doInBackground(Void... arg0) {

			HTMLResult = JSONnString.paymentChannel(extras);  
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) { 
			channelCodes = new ArrayList<String>();
			channelCurrencies = new JSONObject();
			
			super.onPostExecute(result);	

			try {
				jsonObj = new JSONObject(HTMLResult);
				String returnStatus = jsonObj.getString("status");

				if(returnStatus.equalsIgnoreCase("true")){

					JSONArray jarray = jsonObj.getJSONArray("result");

					for(int u=0;u<jarray.length();u++){
						// jsonObj is reused for each entry, so after the loop it no longer holds
						// the top-level response.
						jsonObj = jarray.getJSONObject(u);

						String channel = jsonObj.getString("title");
						String code = jsonObj.getString("maskname");
						String logoUrl = jsonObj.getString("logo_url");
						String minAmt;

						// isNull is true both for a missing key and for JSON null. Either case
						// gives a minimum of "0", which any amount that passed onCreateView meets.
						if(!jsonObj.isNull("minAmt")){
							minAmt = jsonObj.getString("minAmt");
						}else{
							minAmt = "0";
						}

						
						JSONArray jcurrency = jsonObj.getJSONArray("currency");
						
						// Maps each channel code to its currency array; a repeated code replaces
						// the earlier array while channelCodes still gets both entries.
						channelCurrencies.put(code, jcurrency);

						channelCodes.add(code); // Storing channel code into list
						addChannelToList(logoUrl, channel, code, minAmt);

					}

				}else if(returnStatus.equalsIgnoreCase("false")){                	

					JSONObject resultObj = jsonObj.getJSONObject("result");
					String msg = resultObj.getString("message");
					errorDialogExit("Error", msg);
				}
				else{                	

					errorDialogExit("Error", "Something went wrong, try again later");

				}
			}  catch (JSONException e) {
				errorDialogExit("Invalid Merchant", "Merchant Username / Password failed");
			}

			// Skipped when the channel response already closed the page with an error, so its
			// dialog is not stacked under a second one.
			if(Channel.length()>0 && (errorAlert == null || !errorAlert.isShowing())){

				// A specific Channel is looked up by code and currency. With Channel "abc",
				// Currency "MYR" and an entry coded "abc" that lists "myr", the currencies match
				// ignoring case and that entry is preselected.
				if(!Channel.equalsIgnoreCase("multi")){   

					int chkChannel = searchChannel(Channel);                	

					if(chkChannel>-1){

						// chkChannel indexes itemList directly, which holds because channelCodes and
						// itemList are filled together in the same order for each result entry.
						PaymentChannelItem payment = (PaymentChannelItem) itemList.get(chkChannel);

						if(checkAmount(payment.getminA())){
							imageLoader.displayImage(payment.getImg(), img_bankselect, options);
							img_bankselect.setVisibility(View.VISIBLE);
							payment_opt.setVisibility(View.GONE);
							// Disabling both images while the prompt is hidden leaves no view that
							// opens the chooser, so the preset channel cannot be changed.
							img_bankselect.setEnabled(false);
							img_payment.setEnabled(false);
							// Channel equals the matched entry's code here, since searchChannel
							// compares them with equals.
							cCode = Channel;

						}

					}else{

						// Reached both for an unknown code and for a known code whose currencies
						// lack Currency.
						errorDialogExit("Invalid Bank / Currency","Bank Name not found / Currency not supported ");

					}
				}
			}
		}
	}

	/**
	 * Asks JSONnString.token for the saved cards of this order while the progress bar is shown.
	 * doInBackground returns null, and onPostExecute works only from the response text.
	 */
	private class CheckTokenTask extends AsyncTask<Void, Void, Boolean> {

		String returnResult;
		JSONObject jsonObj;
		@Override
		protected Boolean doInBackground(Void... arg0) {
			returnResult = JSONnString.token(null, extras);

			return null;
		}

		@Override
		protected void onPreExecute() {
			pgBar.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected void onPostExecute(Boolean result) {
			String returnStatus=null;
			super.onPostExecute(result);

			try {
				jsonObj = new JSONObject(returnResult);
				returnStatus = jsonObj.getString("status");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// returnStatus stays null if the response cannot be parsed, and then neither branch runs.
			if("true".equals(returnStatus)){
				PaymentCCFrag paymentCCFrag = new PaymentCCFrag();
				FragmentTransaction transaction=getFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putBundle("bundle", extras);
				// jsonObj still holds the whole response here, and the card fragment receives it
				// as text under "cclist".
				bundle.putString("cclist", jsonObj.toString());
				paymentCCFrag.setArguments(bundle);
				transaction.add(frag, paymentCCFrag);
				transaction.addToBackStack(null);
				transaction.commit();
				pgBar.setVisibility(View.GONE);

			}else if("false".equals(returnStatus)){

				// code stays 0 if "result" or its "code" is absent, so such a response takes the
				// message branch.
				int code = 0;
				JSONObject resultFalse= new JSONObject();
				try {
					resultFalse = jsonObj.getJSONObject("result");
					code = resultFalse.getInt("code");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Result code 1003 opens PaymentCCNoTokenFrag instead of the card list; any other
				// code shows the message and closes the page.
				if (code==1003){
					PaymentCCNoTokenFrag paymentCCNoTokenFrag = new PaymentCCNoTokenFrag();
					FragmentTransaction transaction=getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putBundle("bundle", extras);
					paymentCCNoTokenFrag.setArguments(bundle);
					transaction.add(frag, paymentCCNoTokenFrag);
					transaction.addToBackStack(null);
					transaction.commit();
					pgBar.setVisibility(View.GONE);
				}else{
					String msg;
					try {
						msg = resultFalse.getString("message");
						errorDialogExit("Error", msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}		
			}        
		}
	}

	/**
	 * Verifies the merchant through Authentication.requestAuth while a non-cancellable spinner
	 * blocks the page.
	 */
	private class AuthenticationTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Authentication auth = new Authentication(MerchantId,AppName,VerifyKey);
			return auth.requestAuth();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// If onDestroy cancels this task, AsyncTask skips onPostExecute, which is why
			// onDestroy dismisses progressDialog itself.
			progressDialog.dismiss();

			if(result){
				task = new MakePaymentTask().execute();
			}else{
				errorDialogExit("Invalid Merchant", "Merchant verification failed");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground, so the dialog is up
			// before the request starts.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Authentication...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();    

		}
	}
}
