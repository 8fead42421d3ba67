package tw.com.beltetia.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

// SKELETON
public class ConnectionTask_UploadPackages extends AsyncTask<Void, Void, String> {
	public ConnectionTask_UploadPackages(Activity activity, Connection connection, String MyGameID, DeviceInformation device, MyCardSDK_Reload_Interface reload) {}
	@Override
	protected String doInBackground(Void... params) { return null; }
}
