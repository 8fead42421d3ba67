/*
 * Runs a WebView billing window. onCreate reads intent extras into a Connection, picks billing and
 * SOAP endpoints by the test-server flag, wires the buttons and WebView, then starts
 * ConnectionTask_MyGameID. Finish receives a MyGameID, uploads package data once and loads the
 * signed billing URL built by getTransaction. During browsing, bonus download and GetBonus URLs go
 * to DownloadTitle or VerifyOpen, which parse the query, open a store page or launch an installed
 * app, and send a signed launch request. Second_Task sends the follow-up mission request. The
 * callbacks share state through MyGameID, hasMyGameID, needsFocus and startedDownload.
 */
package tw.com.beltetia.mycardsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.beltetia.asynctasks.ConnectionTask_MyGameID;
import tw.com.beltetia.asynctasks.ConnectionTask_SecondTask;
import tw.com.beltetia.asynctasks.ConnectionTask_UploadPackages;
import tw.com.beltetia.asynctasks.ConnectionTask_VerifyOpen;
import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.libraries.Libraries;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * This activity is used for starting the billing process.
 */
@SuppressLint("DefaultLocale")
public class MyCardActivity_Intent extends Activity implements	MyCardSDK_Interface, MyCardSDK_Phases_Interface, MyCardSDK_Reload_Interface {
	
	/**
	 * Billing page base ending in "?"; getTransaction appends its query pairs directly after it.
	 * Set by setupServices.
	 */
	String domain;
	
	String domainServices;
	
	/**
	 * Prefix for the main menu page; the menu button appends MainMenuURL and its query to it.
	 */
	String domainMainMenu;
	
	/**
	 * Relative path ending in "?", set in onCreate, so the menu query pairs follow it directly.
	 */
	String MainMenuURL;
	
	/**
	 * SOAP endpoint used by VerifyOpen for the launch request.
	 */
	MySoapService launchAppService;
	
	/**
	 * SOAP endpoint used by Second_Task for the mission request.
	 */
	MySoapService launchMissionService;
	
	//Data
	Connection connection;
	
	/**
	 * Replaced by a new task on every Retry.
	 */
	ConnectionTask_MyGameID connectionTask;
	
	//Values for Billing Connection
	String CP_TxID;
	
	/**
	 * Product_Desc and NTD come from intent extras in onCreate and are only used when Finish
	 * builds the billing URL.
	 */
	String Product_Desc;
	
	String NTD;
	
	/**
	 * Created in onCreate and shared with every connection task this activity starts.
	 */
	DeviceInformation device;
	
	//Progress
	RelativeLayout progressLoading;
	
	//UI page
	ImageView billingReturn;
	
	ImageView billingRefresh;
	
	ImageView billingExit;
	
	ImageView billingMainMenu;
	
	ImageView menuReturn;
	
	ImageView menuBilling;
	
	ImageView mygameButton;
	
	WebView billingPlayer;
	
	/**
	 * True only below API 14. It makes setFocus run at WebView setup, after each page finishes,
	 * and when a billing URL is built.
	 */
	Boolean needsFocus = false;
	
	/**
	 * Used only below API 11. It keeps onPageStarted from calling DownloadTitle more than once per
	 * load, until onPageFinished clears it.
	 */
	Boolean startedDownload = false;
	
	/**
	 * Set by the first Finish. It makes later Finish calls skip the package upload and lets
	 * onResume re-upload.
	 */
	Boolean hasMyGameID = false;
	
	/**
	 * Null until Finish runs. It feeds every signature, the billing URL and the main menu URL.
	 */
	String MyGameID;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows onCreate before any MyGameID exists, so it uploads nothing;
        // Finish does the first upload. Later resumes, such as returning from a launched app or
        // the store, upload again.
        if (hasMyGameID) {
            System.out.println("Reloading");
            new ConnectionTask_UploadPackages(this, connection, MyGameID, device, this).execute();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name in this package's resources at runtime rather than
		// through a compiled R constant.
		setContentView(this.getResources().getIdentifier("mycard_billing_window", "layout",	this.getPackageName()));	
		//setup everything
		setupConnection();
		// setupServices must follow setupConnection because it reads connection.isTestServer.
		setupServices();
		initializeSettings();
		// initializeSettings must run first: the buttons and the WebView setup use the views it
		// looks up.
		initializeButtons();
		if(Build.VERSION.SDK_INT < 14){
			System.out.println("Version: " + Build.VERSION.SDK_INT);
			System.out.println("Ice Cream Code: 14");
			// needsFocus must be set before initializeWebPlayer, which reads it once during setup.
			needsFocus = true;
		}
		initializeWebPlayer();
		// These values are only read later in Finish, so reading them after view setup is enough.
		CP_TxID = getIntent().getStringExtra("CP_TxID");
		Product_Desc = getIntent().getStringExtra("Product_Desc");
		NTD = getIntent().getStringExtra("NTD");
		MainMenuURL = "MobileSDK/Front.aspx?";
		device = new DeviceInformation(this);
		connectionTask = new ConnectionTask_MyGameID(this, device, connection);
		// The billing page is loaded only in Finish, so the WebView stays empty until a MyGameID
		// arrives.
		connectionTask.execute();
	}
	
	public void setupConnection() {
		// A missing string extra yields null. The two boolean extras default to false.
		String GameID = getIntent().getStringExtra("GameID");
		String Realm_ID = getIntent().getStringExtra("Realm_ID");
		String Realm_Name = getIntent().getStringExtra("Realm_Name");
		String Character_ID = getIntent().getStringExtra("Character_ID");
		String Character_Name = getIntent().getStringExtra("Character_Name");
		String CompanySecurityKey = getIntent().getStringExtra("CompanySecurityKey");
		Boolean showDebugger = getIntent().getBooleanExtra("showDebugger", false);
		Boolean isTestServer = getIntent().getBooleanExtra("isTestServer", false);
		connection = new Connection(GameID, Realm_ID, Realm_Name, Character_ID, Character_Name, CompanySecurityKey, showDebugger, isTestServer);
	}

	public void setupServices() {
		// The test flag selects the dev hosts over http. Production uses https and an extra
		// "WebAPI/" segment in the service path. Both branches set the same three domains and two
		// services.
		if (connection.isTestServer) {
			domain = "http://devmobile.paygate.example/Billing_UnL/parameterCollector.aspx?";
			domainServices = "http://devservices.paygate.example/";
			domainMainMenu = "http://devmobile.paygate.example/";
			launchAppService = new MySoapService(
					"Pay2go_Mission_Service/Pay2go_Launch_App",
					"Pay2go_Launch_App",
					"Pay2go_Mission_Service",
					domainServices	+ "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
			launchMissionService = new MySoapService("Pay2go_Mission_Service/Deal_Pay2go_Mission", "Deal_Pay2go_Mission", "Pay2go_Mission_Service", domainServices + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
		} else if (!connection.isTestServer) {
			domain = "https://mobile.paygate.example/Billing_UnL/parameterCollector.aspx?";
			domainServices = "https://services.paygate.example/";
			domainMainMenu = "https://mobile.paygate.example/";
			launchAppService = new MySoapService(
					"Pay2go_Mission_Service/Pay2go_Launch_App",
					"Pay2go_Launch_App",
					"Pay2go_Mission_Service",
					domainServices	+ "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
			launchMissionService = new MySoapService("Pay2go_Mission_Service/Deal_Pay2go_Mission", "Deal_Pay2go_Mission", "Pay2go_Mission_Service", domainServices + "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
		}
	}

	public void initializeSettings() {
		billingReturn = (ImageView) findViewById(this.getResources().getIdentifier("returnButtonBilling", "id",	this.getPackageName()));
		billingRefresh = (ImageView) findViewById(this.getResources().getIdentifier("refreshButton", "id", this.getPackageName()));		
		billingExit = (ImageView) findViewById(this.getResources().getIdentifier("exitButton", "id", this.getPackageName()));
		billingMainMenu = (ImageView) findViewById(this.getResources().getIdentifier("returnMainMenu", "id", this.getPackageName()));
		billingPlayer = (WebView) findViewById(this.getResources().getIdentifier("billingPlayer", "id", this.getPackageName()));
		progressLoading = (RelativeLayout) findViewById(this.getResources().getIdentifier("progressLoading", "id", this.getPackageName()));
		// Hidden at start; onPageStarted shows it and onPageFinished hides it again.
		progressLoading.setVisibility(View.INVISIBLE);
	}
	
	public void initializeButtons(){
		billingReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				billingPlayer.goBack();
			}
		});
		billingRefresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				billingPlayer.reload();
			}
		});
		billingExit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		billingMainMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The MD5 verify code covers the same MyGameID and APPID value 1 that go into the
				// URL. Before Finish runs, MyGameID is null, and both the hashed string and the
				// URL contain the text "null".
				String verifyCode = Libraries.MD5Hash("MobileSDK|" + MyGameID + "|1|Pay2Go");
				billingPlayer.loadUrl(domainMainMenu + MainMenuURL + "MyGameId=" + MyGameID + "&APPID=1&VerifyCode=" + verifyCode);
			}
		});
	}
	
	/**
	 * Makes the WebView clickable and focusable by touch and moves focus into it. Runs only when
	 * needsFocus is set.
	 */
	private void setFocus() {
		billingPlayer.setClickable(true);
		billingPlayer.setFocusable(true);
		billingPlayer.setFocusableInTouchMode(true);
		billingPlayer.setHapticFeedbackEnabled(true);
		billingPlayer.requestFocus(View.FOCUS_DOWN);
		billingPlayer.requestFocusFromTouch();
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
	/*
	 * Setup the webview settings. Enables Javascript and zoom controls,
	 * and sets a WebViewClient that handles the download and bonus URLs.
	 */
	public void initializeWebPlayer() {
		billingPlayer.getSettings().setJavaScriptEnabled(true);
		billingPlayer.getSettings().setBuiltInZoomControls(true);
		billingPlayer.setWebChromeClient(new WebChromeClient());
		billingPlayer.getSettings().setLoadWithOverviewMode(true);
		billingPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch down and up pull focus to the WebView. Returning false leaves the event
                // unconsumed, so the WebView still handles the touch normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
		if (needsFocus) {
			setFocus();
		}
		billingPlayer.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// From API 11 the bonus URLs are caught here; below that, onPageStarted catches
				// them instead. Both sides are lower-cased, so "GETBONUS.ASPX" matches too.
				// Returning false lets the WebView load the URL either way.
				if (Build.VERSION.SDK_INT > 10) {
					if (url.toLowerCase(Locale.ENGLISH).contains(
							"bonus/get/download.aspx".toLowerCase())) {
						DownloadTitle(url);
					}
					if (url.toLowerCase(Locale.ENGLISH).contains(
							"bonus/get/GetBonus.aspx".toLowerCase())) {
						VerifyOpen(url);
					}
				}
				return false;
			}

			@Override
			@SuppressLint("DefaultLocale")
			public void onPageStarted(WebView view, String pageURL,	Bitmap favicon) {
				super.onPageStarted(view, pageURL, favicon);
				ShowProgressBar();
				// Only the download branch is guarded by startedDownload. A GetBonus URL calls
				// VerifyOpen on every page start below API 11.
				if (Build.VERSION.SDK_INT < 11  && !startedDownload) {
					if (pageURL.toLowerCase(Locale.ENGLISH).contains(
							"bonus/get/download.aspx".toLowerCase())) {
						startedDownload=true;
						DownloadTitle(pageURL);
					}
					if (pageURL.toLowerCase(Locale.ENGLISH).contains(
							"bonus/get/GetBonus.aspx".toLowerCase())) {
						VerifyOpen(pageURL);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String pageURL) {
				super.onPageFinished(view, pageURL);
				HideProgressBar();
				if (needsFocus) {
					setFocus();
				}
				// Cleared after every finished page, so the next download link can trigger again.
				startedDownload = false;
			}

		});
	}
	/**
	 * Splits the URL into its "&amp;" separated parts and either opens the
	 * apk download or, if the package is not installed, its Play Store page.
	 * 
	 * @param urlString - String that will be used to split and evaluate.
	 */
	public void DownloadTitle(String urlString) {
		// At least four "&" parts are expected. Parts 1 and 2 lose a four-character key and part 3
		// a seven-character key. For example, "x?a=1&seq=12&url=h.apk&pkname=com.b" gives seq
		// "12", url "h.apk" and package "com.b". With fewer than four parts all three stay
		// "Default".
		String[] url_array = urlString.split("&");
		for (int i = 0; i < url_array.length; i++) {
			System.out.println(url_array[i]);
		}
		String p2g_seq = "Default";
		String p2g_url = "Default";
		String p2g_pkname = "Default";
		if (url_array.length >= 4) {
			p2g_seq = url_array[1].substring(4);
			p2g_url = url_array[2].substring(4);
			p2g_pkname = url_array[3].substring(7);
		}
		System.out.println("p2g_seq:    " + p2g_seq);
		System.out.println("p2g_url:    " + p2g_url);
		System.out.println("p2g_pkname: " + p2g_pkname);

		try {
			p2g_url = URLDecoder.decode(p2g_url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// An ".apk" link is opened with ACTION_VIEW. Any other link opens the store page only when
		// the package is missing; for an installed package nothing happens.
		if (p2g_url.endsWith(".apk")) {
			Uri uri = Uri.parse(p2g_url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
			if (!isPackageExists(p2g_pkname)) {
				Uri uri = Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ p2g_pkname);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
	}
	/**
	 * Splits the URL into its "&amp;" separated parts and, if the package is
	 * installed, sends the signed launch request and starts the package.
	 * 
	 * @param urlString - String that will be used to split and evaluate.
	 */
	public void VerifyOpen(String urlString) {
		String[] url_array = urlString.split("&");
		// Stays "" when the URL has fewer than four parts, while p2g_seq becomes "Default".
		String Send_p2g_seq = "";
		for (int i = 0; i < url_array.length; i++) {
			System.out.println(url_array[i]);
		}
		String p2g_seq = "Default";
		String p2g_url = "Default";
		String p2g_pkname = "Default";
		if (url_array.length >= 4) {
			p2g_seq = url_array[1].substring(4);
			Send_p2g_seq = p2g_seq;
			p2g_url = url_array[2].substring(4);
			p2g_pkname = url_array[3].substring(7);
		}
		System.out.println("p2g_seq:    " + p2g_seq);
		System.out.println("p2g_url:    " + p2g_url);
		System.out.println("p2g_pkname: " + p2g_pkname);
		// The request and the app launch both happen only when the named package is installed.
		boolean isInstalled = isPackageExists(p2g_pkname);
		if (isInstalled) {
			String p2g_signString = "";
			try {
				// Same signature formula as Second_Task: SHA1 over MyGameID, sequence, Game_ID and
				// the security key joined with no separators. If hashing throws, an empty
				// signstring is sent.
				p2g_signString = Libraries.SHA1(MyGameID + p2g_seq + connection.Game_ID	+ connection.CompanySecurityKey);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ArrayList <MySoapObject> objects = new ArrayList<MySoapObject>();
			objects.add(new MySoapObject("MyGameID", MyGameID));
			objects.add(new MySoapObject("Pay2go_Seq", p2g_seq));
			objects.add(new MySoapObject("From_GameID", connection.Game_ID));
			objects.add(new MySoapObject("signstring", p2g_signString));
			ConnectionTask_VerifyOpen verifyOpen = new ConnectionTask_VerifyOpen(this, launchAppService, objects, Send_p2g_seq, this);
			verifyOpen.execute();
			// getLaunchIntentForPackage returns null for packages without a launcher entry. The
			// launch request has already been sent by then.
			Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(p2g_pkname); 
			if (LaunchIntent != null) {
				startActivity(LaunchIntent);
			}
		}
		else {
			System.out.println("Package does not exist");
		}
	}
	/**
	 * Sends the signed mission request for the given sequence to the
	 * mission service.
	 * 
	 * @param seq the Pay2go sequence
	 */
	@Override
	public void Second_Task(String seq) {
		// SHA1 runs before anything is added. If it throws, the list stays empty and the task
		// still executes with it.
		ArrayList<MySoapObject> myObjects=new ArrayList<MySoapObject>();
		try {
			String signstring = Libraries.SHA1(MyGameID + seq + connection.Game_ID + connection.CompanySecurityKey);
			myObjects.add(new MySoapObject("MyGameID", MyGameID));
			myObjects.add(new MySoapObject("Pay2go_Seq", seq));
			myObjects.add(new MySoapObject("From_GameID", connection.Game_ID));
			myObjects.add(new MySoapObject("signstring", signstring));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConnectionTask_SecondTask secondTask = new ConnectionTask_SecondTask(
				this, launchMissionService, myObjects, seq);
		secondTask.execute();		
	}
	/**
	 * Checks whether an application is installed on the device.
	 * @param targetPackage package name to look for.
	 * @return returns a boolean. "true" if it exists and "false" if it does not
	 *         exist.
	 */
	public boolean isPackageExists(String targetPackage) {
		// Scans every installed application (flags 0) and stops at the first exact package-name
		// match; returns false when none match.
		boolean found = false;
		final PackageManager pm = getPackageManager();
		// We get all the installed packages on the device.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			// check each one's packageName if it's equal to the targetPackage
			if (packageInfo.packageName.equals(targetPackage)) {
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * This method is used to construct the signed URL for the billing
	 * page.
	 * @param purchaseCP_TxID transaction ID
	 * @param purchaseNTD amount of the product
	 * @param purchaseProductDescription product description
	 * @return returns the loginToBillingConcatenated which is the webPlayer string
	 */
	private String getTransaction(String purchaseCP_TxID, String purchaseNTD, String purchaseProductDescription) {
		if (needsFocus) {
			setFocus();
		}
		String encodedCharacterName = "";
		String encodedRealmName = "";
		String encodedProductDescription = "";
		String hashedSecurityKey = "";
		String CP_TxID = purchaseCP_TxID;
		String NTD = purchaseNTD;
		String ProductDescription = purchaseProductDescription;
		try {
			// Names and description are URL-encoded and then lower-cased. For example, "Gold Pack"
			// becomes "Gold+Pack" and then "gold+pack". The same lower-cased strings go into both
			// the hash and the URL, so the two agree.
			encodedCharacterName = URLEncoder.encode(connection.Character_Name, "UTF-8");
			encodedRealmName = URLEncoder.encode(connection.Realm_Name, "UTF-8");
			encodedProductDescription = URLEncoder.encode(ProductDescription,"UTF-8");
			encodedProductDescription = encodedProductDescription.toLowerCase(Locale.ENGLISH);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		encodedCharacterName = encodedCharacterName.toLowerCase(Locale.getDefault());
		encodedRealmName = encodedRealmName.toLowerCase(Locale.getDefault());
		// Signed string, in order: key, transaction ID, Game_ID, Realm_ID, realm name, character
		// ID, character name, MyGameID, "2", amount, description. The "2" matches Paymode=2 in the
		// URL. Any change in order or value changes the hash.
		String loginToBillingSecurityKey = connection.CompanySecurityKey
		+ CP_TxID
		+ connection.Game_ID
		+ connection.Realm_ID
		+ encodedRealmName
		+ connection.Character_ID
		+ encodedCharacterName
		+ MyGameID
		+ "2" + NTD
		+ encodedProductDescription;

		try {
			hashedSecurityKey = Libraries.SHA1(loginToBillingSecurityKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Only the SHA1 of the security string goes into the URL; the company key itself is not
		// added.
		String loginToBillingConcatenated = domain
				+ "Cp_TxID=" + CP_TxID
				+ "&Game_ID=" + connection.Game_ID
				+ "&Realm_ID=" + connection.Realm_ID
				+ "&Realm_Name=" + encodedRealmName
				+ "&Character_ID=" + connection.Character_ID
				+ "&Character_Name=" + encodedCharacterName
				+ "&Amount=" + NTD
				+ "&Paymode=" + 2
				+ "&MyGameID=" + MyGameID
				+ "&ProductDesc=" + encodedProductDescription
				+ "&SecurityKey=" + hashedSecurityKey;
		System.out.println("Hashed Security Key 2: " + hashedSecurityKey);
		System.out.println("Login To Billing: " + loginToBillingConcatenated);
		return loginToBillingConcatenated;
	}

	@Override
	public void Finish(String MyGameID) {
		// Stored before the URL is built, since getTransaction signs and sends this MyGameID.
		// hasMyGameID is tested before it is set, so only the first Finish uploads packages; every
		// call reloads the billing page.
		this.MyGameID = MyGameID;
		if(!hasMyGameID){
			new ConnectionTask_UploadPackages(this, connection, MyGameID, device, this).execute();
		}
		hasMyGameID = true;
		billingPlayer.loadUrl(getTransaction(CP_TxID, NTD, Product_Desc));
	}
	
	@Override
	public void ShowProgressBar() {
		progressLoading.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void HideProgressBar() {
		progressLoading.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public void CloseApplication () {
		finish();
	}

	@Override
	public void Retry() {
		// Starts a new lookup with the device and connection from onCreate. Its result again flows
		// through Finish.
		connectionTask = new ConnectionTask_MyGameID(this, device, connection);
		connectionTask.execute();
	}

	@Override
	public void Reload() {
		billingPlayer.reload();
	}
	
}
