/*
 * Gathers the names of the installed packages and sends them, with the MyGameID and the game id,
 * to the MyGameID service. It then calls Reload on the supplied interface. Listing the packages
 * and making the SOAP call both happen in doInBackground; onPostExecute only logs and reloads.
 */
package tw.com.beltetia.asynctasks;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Sends the names of the installed packages for the MyGameID to the MyGameID service (so the
 * billing page can offer the bonus missions), then reloads the page.
 */
public class ConnectionTask_UploadPackages extends AsyncTask<Void, Void, String> {
	private Activity activity;
	private Connection connection;
	private String MyGameID;
	private DeviceInformation device;
	private MyCardSDK_Reload_Interface reload;

	public ConnectionTask_UploadPackages(Activity activity, Connection connection, String MyGameID, DeviceInformation device, MyCardSDK_Reload_Interface reload) {
		this.activity = activity;
		this.connection = connection;
		this.MyGameID = MyGameID;
		this.device = device;
		this.reload = reload;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder packages = new StringBuilder();
		// Flag 0 asks for no extra metadata; only packageName is read from each entry.
		for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(0)) {
			// A comma goes before every name except the first, so packages a, b and c give a,b,c
			// with no leading or trailing comma; no packages give an empty string.
			if (packages.length() > 0) {
				packages.append(',');
			}
			packages.append(info.packageName);
		}
		String domainServices = connection.isTestServer ? "http://devservices.paygate.example/" : "https://services.paygate.example/WebAPI/";
		MySoapService service = new MySoapService("MyGameID_Service/Upload_Packages", "Upload_Packages", "MyGameID_Service",
				domainServices + "MyGameID_Service/MyGameID_Service.asmx");
		ArrayList<MySoapObject> objects = new ArrayList<MySoapObject>();
		objects.add(new MySoapObject("MyGameID", MyGameID));
		objects.add(new MySoapObject("From_GameID", connection.Game_ID));
		objects.add(new MySoapObject("Packages", packages.toString()));
		// Unlike the MyGameID request, this signature is over the MyGameID rather than the game
		// id, with the same company key.
		objects.add(new MySoapObject("signstring", device.getSHA1Hash(MyGameID, connection.CompanySecurityKey)));
		return new Caller(service, objects).Call();
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("Upload packages answer: " + result);
		// Reload runs whatever the answer was, including a failed call; the answer is only
		// printed.
		reload.Reload();
	}
}
