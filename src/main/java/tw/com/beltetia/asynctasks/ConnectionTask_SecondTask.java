/*
 * Runs a SOAP call that the caller has already built, off the main thread, and logs the answer
 * together with the sequence. seq is protected so that a subclass's onPostExecute can use it.
 */
package tw.com.beltetia.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Sends Deal_Pay2go_Mission for a launched Pay2go sequence.
 */
public class ConnectionTask_SecondTask extends AsyncTask<Void, Void, String> {
	private MySoapService service;
	private ArrayList<MySoapObject> objects;
	protected String seq;

	public ConnectionTask_SecondTask(Activity activity, MySoapService service, ArrayList<MySoapObject> objects, String seq) {
		this.service = service;
		this.objects = objects;
		this.seq = seq;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Caller.Call runs here on the background thread, and its answer string goes unchanged to
		// onPostExecute.
		return new Caller(service, objects).Call();
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("Deal_Pay2go_Mission " + seq + " answer: " + result);
	}
}
