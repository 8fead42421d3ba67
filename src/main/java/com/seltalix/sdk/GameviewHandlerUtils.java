/*
 * Serves as the SDK's static entry point and as a singleton that runs payment-server requests in
 * the background. Static methods hold configuration such as tracker keys and flags, merchant, idn
 * and callbacks. They launch the login and pay activities and forward lifecycle events to the
 * tracking libraries. Each instance request method registers a HandlerCallback under a fresh UUID
 * and runs a GameviewUtils call on a pool of ten threads. It then posts the returned text back
 * through a Handler, which parses it as JSON and invokes and removes the callback on the thread
 * that built the instance. getInstance returns null until init has run; startPay and initialSdk
 * both call init.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.skyme.util.ResUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import it.partytrack.sdk.Track;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GameviewHandlerUtils {
	private static final String TAG = GameviewHandlerUtils.class.getSimpleName();
	//for google
	public static final String GOOGLE_SKU_ACTION="com.seltalix.sdk.googleSKU.SENDBROADCAST";
	/**
	 * Filled by appsflyInit, chartboostInit and facebookInit; read later by startLogin, onCreate
	 * and logPayResult.
	 */
	protected static String appsflyer_key,chartboost_appSignature,chartboost_appId,facebook_app_id;
	// ///////[START SUPPORT PAY METHOD]//////////////////
	private String[] support;
	/**
	 * Each flag is set by its matching init method or by startActivity. startLogin clears a flag
	 * when that library throws, so later calls and logPayResult skip that tracker.
	 */
	private static boolean facebookFlag,chartboostFlag,appsflyerFlag,talkingGameFlag;
	private static String talkingGame_AppId;
	private static LoginCallback loginCallback;
	private static PayResultCallback payResultCallback;
	
	public static final String PAY_TYPE_GOOGLE = "google";
	public static final String PAY_TYPE_MOL_STORE = "molstore";
	public static final String PAY_TYPE_TRANSFER = "transfer";
	public static final String PAY_TYPE_MOL_PAY = "welrenex";
	public static final String PAY_TYPE_MYCARD_PAY = "mycard";
	public static final String PAY_TYPE_UNIPIN_PAY = "unipin";
	public static final String PAY_TYPE_INDOMOG_PAY = "indomog";

	//for payment list value
	public static final String KEY_GameID="GameID";
	public static final String KEY_BalancePoint="BalancePoint";
	public static final String KEY_LoginID="LoginID";
	public static final String KEY_Token="Token";
	public static final String KEY_MemberIDN="MemberIDN";
	
	//for result code
	public static final int GOOGLE_RESULT_CODE=101;
	public static final int MOL_STORE_RESULT_CODE=102;
	public static final int TRANSFER_RESULT_CODE=103;
	public static final int MOL_PAY_RESULT_CODE=104;
	public static final int MYCARD_RESULT_CODE=105;
	public static final int UNIPIN_RESULT_CODE=106;
	public static final int INDOMOG_RESULT_CODE=107;
	
	/**
	 * Request code passed to startActivityForResult when opening GameviewPayActivity.
	 */
	public static final int PAY_RESULT_CODE=1000; //start pay 
	public static final int SUCCESS=1000;
	public static final int CANNEL=1001;
	public static final int PAY_ERR=1002;
	public static final int PAY_NOT_FOUND=1003;

	// an email address the contact and Indomog PIN dialogs accept: local part, then dot-separated labels
	static final String EMAIL_PATTERN="[_0-9a-zA-Z\\.+-]+@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)+";

	

	public static final String SDK_VERSION="mface_sdk_1.0.20140412";
	// ///////[END SUPPORT PAY METHOD]//////////////////
	private static int idn;
	private static String merchant;
	private static boolean gaFlag=false;
	private static GameviewHandlerUtils gameviewHandlerUtils;
	private GameviewUtils gameviewUtils;
	private Handler handler;
	/**
	 * Core and maximum size are both 10 and the queue is unbounded, so at most ten requests run at
	 * once and the rest wait. Core threads stay alive until shutdown, because the 60-second
	 * keep-alive applies only to threads above the core size.
	 */
	private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(10, 10, 60,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * cached pay objects by order id
	 */
	private Map<String, GamePayObj> cacheGamePayObj;

	/**
	 * Bundle key under which each worker passes its callback key back to the handler.
	 */
	private final String CALLBACK_KEY="CALLBACK_KEY";
	/**
	 * Written on the caller's thread and removed on the handler's thread, hence the synchronized
	 * wrapper. Each entry lives from request submission until its result message arrives.
	 */
	private Map<String, HandlerCallback<JSONObject>> callbackMap = Collections
			.synchronizedMap(new TreeMap<String, HandlerCallback<JSONObject>>());
	/**
	 * use for chartboost
	 */
	private static Chartboost chartboost;
	/**
	 * player track for party
	 */
	private static boolean PARTY_FLAG = false;
	private static int party_track_APP_Id;
	private static String party_track_Key;
	
	
	/**
	 * Private; instances are created only by init. Builds an empty pay-object cache, the sorted
	 * list of supported pay types, and the result Handler.
	 */
	private GameviewHandlerUtils(GameviewUtils gameviewUtils) {
		super();
		cacheGamePayObj = new TreeMap<String, GamePayObj>();
		this.gameviewUtils = gameviewUtils;
		String[] support_way={PAY_TYPE_GOOGLE,PAY_TYPE_MOL_STORE,PAY_TYPE_TRANSFER,PAY_TYPE_MOL_PAY,PAY_TYPE_MYCARD_PAY,PAY_TYPE_UNIPIN_PAY,PAY_TYPE_INDOMOG_PAY}; 
		// Sorting is required for Arrays.binarySearch in isSupport; an unsorted array could report
		// a listed type as unsupported.
		Arrays.sort(support_way);
		support=support_way;
		
		
		// A Handler built with no Looper binds to the constructing thread's Looper. So init must
		// run on a thread that has one, and every callback runs on that thread.
		handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				if (msg!=null) {
					Bundle bundle=msg.getData();
					if (bundle!=null) {
						String callbackKey=bundle.getString(CALLBACK_KEY);
						if (callbackKey!=null) {
							// remove, not get, so each callback fires at most once and the map
							// does not grow. A message whose key is unknown is ignored.
							HandlerCallback<JSONObject> callback=callbackMap.remove(callbackKey);
							if (callback!=null) {
								JSONObject result=null;
								// A missing result, or text that is not valid JSON, reaches the
								// callback as null, so callbacks must handle null.
								String res=bundle.getString("result");
								if (res!=null) {
									try{
										result=new JSONObject(res);
									}catch(JSONException e){
										Log.w(TAG, e);
									}
								}
								callback.run(result);
							}
						}
					}
				}
			}
		};
	}
	
	//[START INITIAL]//////////////////////////////////////////////////////////
	
	protected static void init(String mAppId,String mSecretKey,Context context){
		Log.d(TAG, "appId:"+mAppId);
		// Each call builds a new instance and replaces the singleton, which drops the previous
		// pay-object cache. Requests already queued keep a reference to the old instance and still
		// report through its handler; its pool is shut down, so its threads end once they are done.
		if (gameviewHandlerUtils != null) {
			gameviewHandlerUtils.threadPoolExecutor.shutdown();
		}
		// Reads the properties asset only on the first call per process; later inits reuse the
		// loaded values.
		gameviewHandlerUtils = new GameviewHandlerUtils(new GameviewUtils(mAppId, mSecretKey));
		readMF(context);
	}
	/**
	 * single instance
	 * @return
	 */
	protected static GameviewHandlerUtils getInstance(){
		// Null until init has been called at least once.
		return gameviewHandlerUtils;
	}
	
	//[END INITIAL]//////////////////////////////////////////////////////////
	
	//[START CUSTOM METHOD]//////////////////////////////////////////////////
	
	public void putCacheGamePayObj(String key,GamePayObj gamePayObj){
		// Backed by an unsynchronized TreeMap with natural ordering, so a null key throws
		// NullPointerException.
		cacheGamePayObj.put(key, gamePayObj);
	}
	
	public GamePayObj getGamePayObj(String key){
		return cacheGamePayObj.get(key);
	}
	
	private static String callbackKey(){
		// A random UUID gives each pending request its own map entry, so concurrent requests for
		// the same API do not overwrite each other's callbacks.
		return UUID.randomUUID().toString();
	}
	
	//[END CUSTOM METHOD]///////////////////////////////////////////////
	
	//[START EXECUTE API]//////////////////////////////////////////////////////////
	/**
	 * 商品列表
	 * @param idn
	 * @param currencyNum
	 * @param handlerCallback handle callback
	 */
	protected void handlerProductList(final int idn,final int currencyNum,HandlerCallback<JSONObject> handlerCallback) {
        // Every request method below follows the same order: register the callback, then queue the
        // work. A result can then never reach the handler before its callback is present.
        final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// merchant is static and read when the task runs, not when it is queued, so a
				// setMerchant call in between changes what this request sends.
				String result=gameviewUtils.loadPayList(idn, currencyNum, merchant);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				// Posts to this instance's handler even if init has since replaced the singleton.
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	/**
	 * 支付方式
	 * @param handlerCallback handle callback
	 */
	protected void payProperties(HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Fetches the available pay methods; takes no parameters beyond those
				// GameviewUtils already holds.
				String result=gameviewUtils.payProperties();
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	/**
	 * 建立遊戲訂單
	 * @param idn
	 * @param zoneId
	 * @param roleId
	 * @param payType
	 * @param productId
	 * @param extraparam1
	 * @param molchannel
	 * @param handlerCallback
	 */
	protected void payOrder(final int idn,final String zoneId,final String roleId,final String payType,final String productId, final String extraparam1,final String molchannel,HandlerCallback<JSONObject> handlerCallback) {
		
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// The last two arguments are null here; indomogPayOrder passes shopcoin and
				// password in their place.
				String result=gameviewUtils.payOrder(idn, zoneId, roleId, payType, productId, merchant, extraparam1, molchannel,null,null);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	protected void indomogPayOrder(final int idn,final String zoneId,final String roleId,final String payType,final String productId, final String extraparam1,final String molchannel,HandlerCallback<JSONObject> handlerCallback,final String shopcoin,final String password) {
		
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Same server call as payOrder, but carries the shopcoin and password values.
				String result=gameviewUtils.payOrder(idn, zoneId, roleId, payType, productId, merchant, extraparam1, molchannel,shopcoin,password);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	protected String indomogPayOrderUrl(int idn,String zoneId,String roleId,String payType,String productId,String extraparam1,String molchannel,String shopcoin,String password) {
		// Runs synchronously on the calling thread and returns the built URL directly; no callback
		// or pool is involved.
		return gameviewUtils.payOrderToUrl(idn, zoneId, roleId, payType, productId, merchant, extraparam1, molchannel, shopcoin, password);
	}
	
	protected void googleResultCallBack(final String orderId,final int idn,final String zoneId,final String roleId,final String payType,final String productId,final String googleSign,HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Sends the Google order details and signature to GameviewUtils and returns its
				// reply through the callback.
				String result=gameviewUtils.googleResultCallBack(orderId, idn, zoneId, roleId, payType, productId, googleSign);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	protected void transferSubmit(final String orderId,final String time,final int idn,final String zoneId,final String roleId,final String payType,final String play_point,HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Submits a transfer order with its time and point value.
				String result=gameviewUtils.transferSubmit(orderId, time, idn, zoneId, roleId, payType, play_point);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	
	public void welrenexRec(final String orderId,
							final String amount,
							final String desc,
							final String id,
							final String status_code,HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Forwards the received fields for this order to GameviewUtils.welrenexRec
				// unchanged.
				String result=gameviewUtils.welrenexRec(orderId, amount, desc, id, status_code);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	
	public void queryTxStatus(final String orderId,final String payType,HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Looks up the status of one order for the given pay type.
				String result=gameviewUtils.queryTxStatus(orderId, payType);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	/**
	 * 傳入user 資訊
	 * @param contact 聯絡人名稱 
	 * @param email 電子郵件
	 * @param handlerCallback
	 */
	public void saveUserInfo(final int idn,final String contact,final String email,HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// Sends the contact name and email for the given idn.
				String result=gameviewUtils.saveUserInfo(idn, contact, email);
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	/**
	 * check copyRight from server
	 * @param handlerCallback
	 */
	protected void copyRight(HandlerCallback<JSONObject> handlerCallback){
		final String callbackKey = callbackKey();
		callbackMap.put(callbackKey, handlerCallback);
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// The reply reaches the callback like every other request, parsed as JSON or null.
				String result=gameviewUtils.copyRight();
				Bundle bundle=new Bundle();
				bundle.putString("result", result);
				bundle.putString(CALLBACK_KEY, callbackKey);
				Message message=new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		};
		threadPoolExecutor.execute(runnable);
	}
	
	//[END EXECUTE API]//////////////////////////////////////////////////////////

	//[START SDK PUBLIC API METHOD]//////////////////////////////////////////////////////////
	
	/**
	 * start GameviewPayActivity
	 * @param activity
	 * @param zoneId
	 * @param roleId
	 * @param currencyNum
	 * @param extraparam1
	 */
	public static synchronized void startPay(Activity activity,String zoneId,String roleId,int currencyNum,String extraparam1){
		// Passes a null callback, which clears any PayResultCallback stored by an earlier
		// startPay.
		startPay(activity, zoneId, roleId, currencyNum, extraparam1, null);
	}
	
	public static void setMerchant(String mt){
		Log.d(TAG,"alex add mt:"+mt);
		// Setting merchant before readMF's first run stops the asset value from overriding it,
		// because readMF only fills a null merchant.
		merchant=mt;
	}
	
	/**
	 * Non-null after the first readMF call even if loading failed, so a failed read is not
	 * attempted again.
	 */
	private static Properties conf=null;
	
	/**
	 * Parses the named asset as a java.util.Properties file. Its only use here is to supply a
	 * default merchant.
	 */
	public static synchronized void readMF(Context activity){
		if (conf==null) {
			conf=new Properties();
			InputStream in=null;
			boolean closeFlag=false;
			try {
				Log.d(TAG, "Conf:"+"game_sdk_channel.png");
				in=activity.getResources().getAssets().open("game_sdk_channel.png");
				// Set only after open succeeds, so the finally block never closes a stream that
				// was never opened.
				closeFlag=true;
				conf.load(in);
                Log.d(TAG, "Conf:"+conf);
				if (merchant==null) {
					// A missing "merchant" property becomes an empty string. An IOException leaves
					// merchant null.
					merchant=conf.getProperty("merchant");
					if (merchant==null) {
						merchant="";
					}
				}
			} catch (IOException e) {
				Log.w(TAG, e);
			}finally{
				if (closeFlag) {
					try {
						in.close();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
			}
		}
	}
	/**
	 * use to record the login status
	 */
	protected static void updateIdn(int idn_value){
		// Stored statically, so the value lasts across activities until replaced.
		idn=idn_value;
	}

	/**
	 * 透過Facebook app id 的啟動分析
	 * 透過 AppsFlyerLib 進行計費分析
	 * @param activity
	 * @param loginCallback 登入回到這裡
	 */
	public static synchronized void startLogin(Activity activity,LoginCallback loginCallback){
		// Each tracker is activated only if its init method ran. A throw disables that tracker for
		// the rest of the process.
		if (facebookFlag) {
			try{
				AppEventsLogger.activateApp(activity.getApplicationContext(),facebook_app_id);
			}catch(Exception e){
				facebookFlag=false;
				Log.w(TAG, e);
			}
		}

		if (appsflyerFlag) {
			try {
				AppsFlyerLib.setAppsFlyerKey(appsflyer_key);
				AppsFlyerLib.sendTracking(activity.getApplicationContext());
			} catch (Exception e) {
				Log.w(TAG, e);
				appsflyerFlag=false;
			}
		}
		
		if (talkingGameFlag) {
			try {
				// The channel name passed to TalkingData is fixed here.
				TalkingDataAppCpa.init(activity.getApplicationContext(),
						talkingGame_AppId, "GooglePlay");
			} catch (Exception e) {
				Log.w(TAG, e);
				talkingGameFlag=false;
			}
		}
		
		// Stored statically so the Login activity can fetch it through getLoginCallback.
		GameviewHandlerUtils.loginCallback=loginCallback;
		Intent intent=new Intent(activity, Login.class);
		// Request code 0 separates the login result from pay results, which use PAY_RESULT_CODE.
		activity.startActivityForResult(intent, 0);
	}
	
	/**
	 * The order matters. The callback is stored first, then readMF and init run, which builds a
	 * fresh instance and empties its pay-object cache. Only then is the pay activity started with
	 * a GamePayObj carrying the current static idn.
	 */
	public static synchronized void startPay(Activity activity,String zoneId,String roleId,int currencyNum,String extraparam1,PayResultCallback callback){
		if (SdkConfig.isMface_debugAble()) {
			
			Log.d(TAG,
					String.format(
							"Activity:%s appId:%s idn:%s zoneId:%s roleId:%s currencyNum:%s extraparam1:%s callback:%s",
							activity,SdkConfig.getMface_AppId(), idn, zoneId,
							roleId, currencyNum, extraparam1,callback));
		}else{
			Log.d(TAG, "startActivity");
		}
		
		payResultCallback=callback;
		
		readMF(activity.getApplicationContext());
		init(SdkConfig.getMface_AppId(), SdkConfig.getMface_SecretKey(), activity.getApplicationContext());
		
		Intent intent=new Intent(activity, GameviewPayActivity.class);
		Bundle bundle=new Bundle();
		// idn is the static value at this moment; call updateIdn or startActivity first, or the
		// default 0 is sent.
		GamePayObj gpo=new GamePayObj(SdkConfig.getMface_AppId(), SdkConfig.getMface_SecretKey(), idn, zoneId, roleId, currencyNum, extraparam1);
		bundle.putSerializable(GamePayObj.class.getName(),gpo);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, PAY_RESULT_CODE);
	}
	
	/**
	 * Creates the Chartboost object only when chartboostInit has run; otherwise onStart skips
	 * Chartboost.
	 */
	public static void onCreate(Activity activity) {
		if (chartboostFlag) {
		//for chartboost
			chartboost = Chartboost.sharedChartboost();
			chartboost.onCreate(activity, chartboost_appId, chartboost_appSignature, null);
		}
	}

	public static void onStart(Activity activity){
		
		// One try covers both trackers, so an exception from Chartboost also skips the Party Track
		// start.
		try {
			if (chartboostFlag) {
				//for chartboost
				if (chartboost!=null) {
					chartboost.onStart(activity);
					chartboost.startSession();
				}
			}
			//for party track
			if (PARTY_FLAG) {
				Track.start(activity, party_track_APP_Id, party_track_Key);
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}
	
	/**
	 * Only probes whether the "ga_trackingId" string resource resolves, and latches gaFlag once it
	 * does. After that, later calls do nothing.
	 */
	public static void ga_onStart(Activity activity){
		if (!gaFlag) {
			try {
				int googleAnalyticsResourceId =ResUtils
						.getResId(activity.getApplicationContext(),
								"ga_trackingId", "string");
				String googleAnalyticsProperty = activity
						.getApplicationContext().getResources()
						.getString(googleAnalyticsResourceId);
				// Resources.getString throws for an unknown id rather than returning null, so a
				// missing resource ends in the catch block and the next call tries again.
				if (googleAnalyticsProperty!=null) {
					gaFlag=true;
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}
	
	/**
	 * Runs the same resource probe as ga_onStart and shares the same gaFlag.
	 */
	public static void ga_onStop(Activity activity){
		if (!gaFlag) {
			try {
				int googleAnalyticsResourceId =ResUtils
						.getResId(activity.getApplicationContext(),
								"ga_trackingId", "string");
				String googleAnalyticsProperty = activity
						.getApplicationContext().getResources()
						.getString(googleAnalyticsResourceId);
				if (googleAnalyticsProperty!=null) {
					gaFlag=true;
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}
	
	/**
	 * @param mface_AppId
	 * @param mface_SecretKey
	 * @param mface_debugAble
	 * @param context
	 */
	public static void initialSdk(String mface_AppId,String mface_SecretKey,boolean mface_debugAble,int lang,Context  context){
		Log.d(TAG, "appId:"+mface_AppId);
		// SdkConfig must be set before init, since startPay later reads the app id and secret key
		// back from it.
		SdkConfig.initialMface(mface_AppId, mface_SecretKey, mface_debugAble, lang);
		init(mface_AppId, mface_SecretKey, context);
	}
	
	/**
	 * One-call entry point: configures the SDK with debug off and lang 2, stores idn, enables
	 * three trackers and then starts payment.
	 */
	public static void startActivity(Activity activity, String appId,String secretKey,int idn,String zoneId,String roleId,int currencyNum,String extraparam1,
			PayResultCallback callback) {
		Log.d(TAG, "========appId:"+appId);
		initialSdk(appId, secretKey, false, 2, activity.getApplicationContext());
		GameviewHandlerUtils.idn=idn;
		// These three flags are set without their keys; the keys come only from the matching init
		// methods. TalkingData and Party Track stay as they were.
		facebookFlag=true;
		chartboostFlag=true;
		appsflyerFlag=true;
		startPay(activity, zoneId, roleId, currencyNum, extraparam1,callback);
	}
	
	public static void openMarket(Activity activity){
		PackageManager manager=activity.getApplicationContext().getPackageManager();
		Intent i = manager.getLaunchIntentForPackage("com.gv.mface360");
		if(i != null){
			activity.startActivity(i);
		}else{
			// Opens the same package's store page through a generic VIEW intent.
			Intent intent  = new Intent ("android.intent.action.VIEW");
			intent.setData(Uri.parse("market://details?id=com.gv.mface360"));
			activity.startActivity(intent);
		}
	}
	
	//[END SDK PUBLIC API METHOD]//////////////////////////////////////////////////////////
	
	//[START PRIVATE API]//////////////////////////////////////////////////////////
	protected static LoginCallback getLoginCallback(){
		Log.d(TAG,"alex=="+loginCallback);
		// Null until startLogin has stored a callback.
		return loginCallback;
	}
	
	protected PayResultCallback getPayResultCallback() {
		// Holds whatever the latest startPay stored, which may be null.
		return payResultCallback;
	}
	
	protected boolean isSupport(String pay_type) {
		// The sorted array is google, indomog, molstore, mycard, transfer, unipin, welrenex.
		// "mycard" is found at index 3, so the result is true. "paypal" would sit at insertion
		// point 4, so binarySearch returns -5 and the result is false.
		return Arrays.binarySearch(support, pay_type)>=0;
	}
	//[END PRIVATE API]//////////////////////////////////////////////////////////
	
	//[START PRIVATE BIZ METHOD]//////////////////////////////////////////////////////////
	
	public static void appsflyInit(String af_key){
		// Only stores the key and raises the flag; it takes effect at the next startLogin or
		// logPayResult.
		appsflyer_key=af_key;
		appsflyerFlag=true;
	}
	
	public static void facebookInit(String fb_appId){
		facebook_app_id=fb_appId;
		facebookFlag=true;
	}
	
	public static void talkingGameAppId(String talkingGameAppId){
		talkingGame_AppId=talkingGameAppId;
		talkingGameFlag=true;
	}
	
	public static void chartboostInit(String cb_appId, String cb_appSignature){
		// Both values are read by onCreate, which must run after this for Chartboost to start.
		chartboost_appId=cb_appId;
		chartboost_appSignature=cb_appSignature;
		chartboostFlag=true;
	}

	public static boolean isAppsflyerFlag() {
		return appsflyerFlag;
	}

	public static boolean isFacebookFlag() {
		return facebookFlag;
	}

	public static boolean isChartboostFlag() {
		return chartboostFlag;
	}
	
	public static void partyInit(int appId,String key){
		// Read by onStart and logPayResult; no call is made to Party Track here.
		party_track_APP_Id=appId;
		party_track_Key=key;
		PARTY_FLAG=true;
	}
	
	/**
	 * reports a completed payment to the enabled tracking services
	 */
	protected void logPayResult(Context context, String orderId,
			String currency_code, String price, String userId,
			String itemName) {
		// Each tracker has its own try, so one failing call, such as a bad price, does not stop
		// the others. Failures outside those blocks show a short toast.
		try {
			Context cx = context.getApplicationContext();
			// Runs whatever appsflyerFlag says; an exception here lands in the outer catch and
			// skips every tracker.
			AppsFlyerLib.setCurrencyCode(currency_code);
			
			Bundle parameters = new Bundle();
			parameters.putString("fb_currency", currency_code);
			parameters.putString("fb_content_type", "currency");
			parameters.putString("fb_content_id", orderId);

			if (facebookFlag) {
				try {
					// price must parse as a float. "4.99" logs the value 4.99, while a non-numeric
					// price is only logged as a warning.
					AppEventsLogger.newLogger(cx).logEvent(
							"fb_mobile_add_to_cart",
							Float.parseFloat(price), parameters);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
			if (appsflyerFlag) {
				try {
					AppsFlyerLib.sendTrackingWithEvent(cx, "purchase", price);
					Log.d(TAG, "appsflyerLis purchase :"+price+" "+currency_code);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}

			if (talkingGameFlag) {
				try {
					// TalkingData receives the integer part only: "4.99" becomes 4.
					TalkingDataAppCpa.onPay(userId, orderId, Float.valueOf(price).intValue(), currency_code);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
			//for party
			if (PARTY_FLAG) {
				try {
					// Recorded as one item named "coins" at the parsed price.
					Track.payment("coins", Float.valueOf(price), currency_code, 1);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e);
			try {
				Toast.makeText(context, "log for pay error", Toast.LENGTH_SHORT).show();
			} catch (Exception e1) {
				Log.w(TAG, e);
			}
		}
	}
	
	public String getMerchant() {
		// Returns the static value, which readMF or setMerchant set, or null if neither has
		// succeeded.
		return merchant;
	}
	
	public static boolean isTalkingGameFlag() {
		return talkingGameFlag;
	}
	
	//[END PRIVATE BIZ METHOD]//////////////////////////////////////////////////////////
	

}
