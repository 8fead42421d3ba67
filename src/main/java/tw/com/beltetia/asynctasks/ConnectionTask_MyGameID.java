/*
 * Fetches the device's MyGameID over SOAP on a background thread and reports to the activity,
 * which the constructor casts to MyCardSDK_Interface. onPreExecute shows the progress bar.
 * doInBackground builds the service and its three parameters and returns the raw answer.
 * onPostExecute hides the bar, then either calls Finish or shows a dialog whose buttons call Retry
 * or CloseApplication.
 */
package tw.com.beltetia.asynctasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Asks the MyGameID service for this device's MyGameID, signed with the device id and the
 * company security key. The answer goes to Finish; a failure offers Retry or CloseApplication.
 * The activity must implement MyCardSDK_Interface.
 */
public class ConnectionTask_MyGameID extends AsyncTask<Void, Void, String> {
	private Activity activity;
	private MyCardSDK_Interface listener;
	private DeviceInformation device;
	private Connection connection;

	public ConnectionTask_MyGameID(Activity activity, DeviceInformation device, Connection connection) {
		this.activity = activity;
		// The cast happens here, so an activity that doesn't implement the interface fails with
		// ClassCastException when the task is built, not at the first callback.
		this.listener = (MyCardSDK_Interface) activity;
		this.device = device;
		this.connection = connection;
	}

	@Override
	protected void onPreExecute() {
		listener.ShowProgressBar();
	}

	@Override
	protected String doInBackground(Void... params) {
		// isTestServer picks one of the two bases, and the service path is appended to whichever
		// is chosen.
		String domainServices = connection.isTestServer ? "http://devservices.paygate.example/" : "https://services.paygate.example/WebAPI/";
		MySoapService service = new MySoapService("MyGameID_Service/Get_MyGameID", "Get_MyGameID", "MyGameID_Service",
				domainServices + "MyGameID_Service/MyGameID_Service.asmx");
		ArrayList<MySoapObject> objects = new ArrayList<MySoapObject>();
		objects.add(new MySoapObject("DeviceID", device.getDeviceID()));
		objects.add(new MySoapObject("GameID", connection.Game_ID));
		// The signature is computed over the game id and the company key; the device id goes in
		// its own parameter.
		objects.add(new MySoapObject("signstring", device.getSHA1Hash(connection.Game_ID, connection.CompanySecurityKey)));
		return new Caller(service, objects).Call();
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("MyGameID answer: " + result);
		listener.HideProgressBar();
		// message starts as the raw answer, so an answer that isn't JSON is shown in the dialog as
		// it came.
		String message = result;
		try {
			JSONObject answer = new JSONObject(result);
			// optString gives an empty string for a missing ReturnCode, so only the exact text 1
			// counts as success, and the return skips the dialog. Any other JSON answer replaces
			// message with ReturnMsg, which is empty if absent.
			if ("1".equals(answer.optString("ReturnCode"))) {
				listener.Finish(answer.getString("MyGameID"));
				return;
			}
			message = answer.optString("ReturnMsg");
		} catch (JSONException e) {
			// not an answer of the service: the call itself failed
		}
		// No dialog is shown on an activity that is already finishing; in that case the failure is
		// dropped.
		if (activity.isFinishing()) {
			return;
		}
		// Because the dialog is not cancelable, the back key can't dismiss it, and the only ways
		// out are Retry and Close.
		new AlertDialog.Builder(activity)
				.setTitle("MyCard")
				.setMessage("Could not get your MyGameID.\n" + message)
				.setCancelable(false)
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.Retry();
					}
				})
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.CloseApplication();
					}
				}).show();
	}
}
