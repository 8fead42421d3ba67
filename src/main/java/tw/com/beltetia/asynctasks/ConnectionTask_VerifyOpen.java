package tw.com.beltetia.asynctasks;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Sends Pay2go_Launch_App for a bonus package being opened; an accepted launch goes on to the
 * mission of the same sequence (Second_Task). It sends as ConnectionTask_SecondTask does.
 */
public class ConnectionTask_VerifyOpen extends ConnectionTask_SecondTask {
	private MyCardSDK_Phases_Interface phases;

	public ConnectionTask_VerifyOpen(Activity activity, MySoapService service, ArrayList<MySoapObject> objects, String seq, MyCardSDK_Phases_Interface phases) {
		super(activity, service, objects, seq);
		this.phases = phases;
	}

	@Override
	protected void onPostExecute(String result) {
		// This replaces SecondTask's log; doInBackground is inherited unchanged.
		System.out.println("Pay2go_Launch_App answer: " + result);
		try {
			// Only ReturnCode "1" goes on to the mission. Any other code, or an answer that is not
			// JSON, stops the sequence here with only the log line.
			if ("1".equals(new JSONObject(result).optString("ReturnCode"))) {
				phases.Second_Task(seq);
			}
		} catch (JSONException e) {
			// not an answer of the service: the call itself failed
		}
	}
}
