/*
 * Drives an in-app purchase screen: it reads a GamePayObj from the launching intent, builds the
 * whole layout in code, and loads payment setup from a remote service. The setup answer
 * initialises SdkConfig, fills two lookup tables of payment channels, and only then requests the
 * product list. That list becomes a grid of channel buttons. A button click requests an order,
 * hands the order data to the chosen channel, and the channel reports back through a shared
 * callback. Every outcome ends in resultRet, which sets the activity result, notifies any global
 * pay-result callback, disposes all channels and finishes. One shared progress dialog is shown
 * during each remote step and cancelled on each exit path.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrenex.molpaylib.WelrenexImageAdapter;
import com.skyme.util.ResUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-screen activity; every view is created in code, with sizes taken from the screen width,
 * and all network replies arrive as JSONObject callbacks that may be null.
 */
public class GameviewPayActivity extends Activity {
    
    private static final String TAG = GameviewPayActivity.class.getSimpleName();
    /**
     * Filled once in onCreate and used for every size below, so all button and grid dimensions
     * scale with the screen width in pixels.
     */
    private DisplayMetrics displayMetrics;
    private GamePayObj gamePayObj;
    /**
     * Keyed by the "pay_type" string from the product list. A button whose type has no entry here
     * shows a "not supported" toast instead of placing an order. As a TreeMap, dispose walks the
     * channels in key order.
     */
    private Map<String,PayChannel> payChannelMap=new TreeMap<String,PayChannel>();
    private LinearLayout centerLayout;
    /**
     * Square icon size, a quarter of the screen width: a 1080 px wide screen gives 270 x 270.
     */
    private LinearLayout.LayoutParams imgButLayout;
    /**
     * Square cell that holds one icon; three cells fill a row after 6 px per cell of spacing. For
     * 1080 px: (1080 - 18) / 3 - 1 = 353.
     */
    private LinearLayout.LayoutParams imgButAreaLayout;
    /**
     * Built in initLoadPayinfo and only passed to the product-list request after payment
     * properties load, so the channel maps are filled before any button exists.
     */
    private HandlerCallback<JSONObject> mainCallBackHandler;
    /**
     * Keyed by the request code each channel uses with startActivityForResult, so onActivityResult
     * can route a returning activity back to the channel that launched it.
     */
    private Map<Integer,PayChannel> payResultMap=new TreeMap<Integer,PayChannel>();//结果码为基准
    private LinearLayout copyRight;
    
    /**
     * Time of the last back key press that started a double-press window, or 0 after a second
     * press has consumed it.
     */
    private long timeExit = 0;
    /**
     * Time the back-key toast was last shown, used to show it at most once per second.
     */
    private long showTime = 0;
    //对话框
    private GpProgressDialog progressDialog;
    /**
     * The four labels below are created in initView and rewritten by initUserInfo once the product
     * list arrives.
     */
    private TextView userIdView;
    private TextView gameNameView;
    private TextView userBalanceView;
    private TextView chargeProduct;
    /**
     * Order matters here: window features must be requested before initView calls setContentView.
     * The progress dialog must exist before initLoadPayinfo shows it, and the GamePayObj must be
     * read before any callback writes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Button size from the example above: width 1080 gives 1080 / 4 = 270 px per side.
        imgButLayout=new LinearLayout.LayoutParams(displayMetrics.widthPixels/4, displayMetrics.widthPixels/4);
        // Integer division applies before the "- 1". For width 720: (720 - 18) / 3 = 234, then 233
        // px per cell.
        imgButAreaLayout=new LinearLayout.LayoutParams((displayMetrics.widthPixels-6*3)/3-1, (displayMetrics.widthPixels-6*3)/3-1);
        
         //强制检测支付参数
        Intent i=getIntent();
        // The launching intent must carry extras holding a GamePayObj under that class's full
        // name. Without that key a GamePayException is thrown and the screen never opens.
        Bundle b=i.getExtras();
        boolean flag=b.containsKey(GamePayObj.class.getName());
        if(!flag){
            throw new GamePayException("not found currencyNum arg");
        }
        gamePayObj=(GamePayObj)b.get(GamePayObj.class.getName());
        initView();
        progressDialog=new GpProgressDialog(this);
        progressDialog.setMessage(LangConfig.getInstance().findMessage("gameview.pay.loading"));
        // A non-cancelable dialog makes the user wait for each remote step; every callback path
        // cancels it explicitly instead.
        progressDialog.setCancelable(false);//将不可关闭
        initLoadPayinfo();
        
        //加入google 订阅服务
        try {
            // Broadcasts opType 0 on the SKU action, then repeats it once a receiver is
            // registered. The first send can only reach a receiver that already exists.
            final Intent googleskuIntent=new Intent(GameviewHandlerUtils.GOOGLE_SKU_ACTION);
            googleskuIntent.putExtra("opType", 0);
            this.sendBroadcast(googleskuIntent);
            
            // Registers on the application context, so the receiver outlives this activity. The
            // static isReg check is what stops a second registration on later launches.
            if(!GoogleSkuReceiver.isReg()){
                IntentFilter filter = new IntentFilter();
                filter.addAction(GameviewHandlerUtils.GOOGLE_SKU_ACTION);
                this.getApplicationContext().registerReceiver(new GoogleSkuReceiver(), filter);
                this.sendBroadcast(googleskuIntent);
            }
            
        } catch (Exception e) {
            // Any failure in the SKU broadcast is only logged; the payment screen still loads.
            Log.w(TAG, e);
        }
    }
    /**
     * Builds, top to bottom: a dark title bar with a right-aligned exit button, a bordered table
     * of user info, a "channel" header bar, a scroll area for payment buttons, and a centred
     * footer.
     */
    private void initView() {
        LinearLayout mainLayOut = new LinearLayout(this);
        mainLayOut.setBackgroundColor(Color.rgb(235, 238, 245));
        mainLayOut.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.FILL_PARENT));
        mainLayOut.setOrientation(LinearLayout.VERTICAL);
        // setContentView runs before the children are added; the views attach to the live root as
        // they are created.
        setContentView(mainLayOut);
        RelativeLayout topLayout=new RelativeLayout(this);
        topLayout.setBackgroundColor(Color.rgb(44, 44, 46));
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayOut.addView(topLayout);
        
        TextView topText=new TextView(this);
        topText.setText(LangConfig.getInstance().findMessage("gameview.pay.title"));
        topText.setTextColor(Color.WHITE);
        topText.setGravity(Gravity.CENTER);
        topText.setTextSize(20F);
        RelativeLayout.LayoutParams topTextLayout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.addView(topText, topTextLayout);
        Button topExitBut=new Button(this);
        topExitBut.setText(LangConfig.getInstance().findMessage("gameview.pay.exist"));
        topExitBut.setTextColor(Color.WHITE);
        topExitBut.setGravity(Gravity.CENTER);
        topExitBut.setTextSize(20F);
        RelativeLayout.LayoutParams topExitLayout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //放在中间靠右
        topExitLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        topExitLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Exit reports a user cancel with zero currency through resultRet, which also finishes the
        // activity.
        topExitBut.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                resultRet(GameviewHandlerUtils.CANNEL, LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);
            }
        });
        //设置边距
        LinearLayout.LayoutParams topExitButParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topExitButParams.setMargins(10, 10, 10, 10);
        topExitBut.setLayoutParams(topExitButParams);
        topLayout.addView(topExitBut, topExitLayout);
        
        
        
        TableLayout formLayOut=new TableLayout(this);
        LinearLayout.LayoutParams formLayOutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置边距
        formLayOutParams.setMargins(10, 10, 10, 10);
        formLayOut.setLayoutParams(formLayOutParams);
        // The dark background shows through the 1 px padding around the white row, drawing a thin
        // border.
        formLayOut.setBackgroundColor(Color.DKGRAY);
        //设置边框线
        formLayOut.setPadding(1, 1, 1, 1);
        mainLayOut.addView(formLayOut);
        
        LinearLayout.LayoutParams formLayOutTrParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        TableRow firstTr=new TableRow(this);
        firstTr.setBackgroundColor(Color.WHITE);
        firstTr.setLayoutParams(formLayOutTrParams);
        formLayOut.addView(firstTr);
        
        LinearLayout userInfoLayout=new LinearLayout(this);
        userInfoLayout.setOrientation(LinearLayout.VERTICAL);
        firstTr.addView(userInfoLayout);
        
        userIdView=new TextView(this);
        userIdView.setTextColor(Color.BLACK);
        userIdView.setPadding(30, 20, 30, 10);
        userIdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        gameNameView=new TextView(this);
        gameNameView.setTextColor(Color.BLACK);
        gameNameView.setPadding(30, 20, 30, 10);
        gameNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        userBalanceView=new TextView(this);
        userBalanceView.setTextColor(Color.BLACK);
        userBalanceView.setPadding(30, 20, 30, 10);
        userBalanceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        chargeProduct=new TextView(this);
        chargeProduct.setTextColor(Color.BLACK);
        chargeProduct.setPadding(30, 20, 30, 20);
        chargeProduct.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called with all nulls so the labels show with empty values. Null arguments do not touch
        // gamePayObj, which is why this is safe before any data arrives.
        initUserInfo(null,null,null,null);
        // Display order is user id, balance, game name, product, which differs from the order of
        // the initUserInfo parameters.
        userInfoLayout.addView(userIdView);
        userInfoLayout.addView(userBalanceView);
        userInfoLayout.addView(gameNameView);
        userInfoLayout.addView(chargeProduct);
        
        LinearLayout centerTitleLayout=new LinearLayout(this);
        centerTitleLayout.setBackgroundColor(Color.rgb(44, 44, 46));
        centerTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayOut.addView(centerTitleLayout);
        
        // Applied to the title bar after its children are added; the title and exit button also
        // carry their own RelativeLayout rules.
        topLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        
        TextView centerTitle=new TextView(this);
        centerTitle.setPadding(10, 16, 10,16);
        centerTitle.setText(LangConfig.getInstance().findMessage("gameview.pay.channel"));
        centerTitle.setTextColor(Color.WHITE);
        centerTitle.setTextSize(20F);
        centerTitleLayout.addView(centerTitle);
        
        ScrollView sv=new ScrollView(this);
        // Shows two and a half button rows before scrolling. With a 353 px cell: 353 * 2.5 =
        // 882.5, cast to 882.
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(((displayMetrics.widthPixels-6*3)/3-1)*2.5)));
        mainLayOut.addView(sv);
        
        centerLayout=new LinearLayout(this);
        LinearLayout.LayoutParams centerParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centre margins of 9 px plus the 6 px-per-cell allowance keep three 353 px cells inside
        // the width. The minimum height of two rows (706 px at 1080 width) keeps the area from
        // collapsing while empty.
        centerParams.setMargins(9, 10, 9, 10);
        centerLayout.setLayoutParams(centerParams);
        //最小高度为两行支付按钮
        centerLayout.setMinimumHeight(((displayMetrics.widthPixels-6*3)/3-1)*2);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        sv.addView(centerLayout);
        copyRight=new LinearLayout(this);
        copyRight.setLayoutParams(centerParams);
        copyRight.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayOut.addView(copyRight);
    }
    /**
     * Dismissing here keeps the dialog from staying attached while another activity, such as a
     * payment screen, is in front.
     */
    @Override
    protected void onPause() {
        progressDialog.dismiss();
        super.onPause();
    }
    /**
     * Each label is its localized prefix plus the value, or an empty string for null. Only
     * non-null user id and game name are copied into gamePayObj; product name and balance are
     * display-only.
     */
    public void initUserInfo(String userId,String gameName,String productName,String userBalance){
        userIdView.setText(LangConfig.getInstance().findMessage("gameview.pay.userid")+
                (userId==null?"":userId));
        userBalanceView.setText(LangConfig.getInstance().findMessage("gameview.pay.mcredits")+
                (userBalance==null?"":userBalance));
        gameNameView.setText(LangConfig.getInstance().findMessage("gameview.pay.gamename")+
                (gameName==null?"":gameName));
        chargeProduct.setText(LangConfig.getInstance().findMessage("gameview.pay.productname")+
                (productName==null?"":productName));
        if(userId!=null){
            gamePayObj.setUserId(userId);
        }
        if(gameName!=null){
            gamePayObj.setGameName(gameName);
        }
    }
    public void initLoadPayinfo(){
        if(!progressDialog.isShowing())progressDialog.show();
        Log.d(TAG, "initLoadPayinfo()");
        //商品列表加载完成后的回调，生成支付通道按钮
        mainCallBackHandler=new HandlerCallback<JSONObject>() {

            // Runs when the product list arrives. It fills the user info, then lays out one button
            // per supported pay type. Any failure code, parse error or null reply ends the
            // activity through resultRet.
            @Override
            public void run(JSONObject t) {
                // Clears buttons from any earlier load so a repeated callback does not stack
                // duplicate rows.
                centerLayout.removeAllViewsInLayout();
                // Stays -1 unless the reply parses, so a null or malformed reply is treated as a
                // failure.
                int code=-1;
                String retStr=LangConfig.getInstance().findMessage("gameview.data.err");
                if(t!=null){
                    try {
                        code=t.getInt("code");
                        Log.d(TAG, String.valueOf(t));
                        if(code==GameviewHandlerUtils.SUCCESS){
                            JSONObject data=t.getJSONObject("data");
                            String userId=data.getString("user_id");
                            String gameName=data.getString("app_name");
                            String userBalance=data.getString("user_balance");
                            String productName=data.getString("product_name");
                            // The product description is stored before the labels update, so
                            // channels reading gamePayObj later see it.
                            gamePayObj.setProductDesc(data.getString("product_desc"));
                            initUserInfo(userId,gameName,productName,userBalance);
                            int i=0;
                            JSONArray data_result=null;
                            // A missing or empty "pay_list" ends the screen with PAY_NOT_FOUND.
                            // The early return skips the dialog cancel below, but resultRet
                            // cancels it itself.
                            if(!data.has("pay_list")){
                                 resultRet(GameviewHandlerUtils.PAY_NOT_FOUND, LangConfig.getInstance().findMessage("gameview.pay.not.support"),0);
                                return;
                            }
                            data_result=data.getJSONArray("pay_list");
                            LinearLayout tmpLayout=null;
                            //如果没有数据
                            if(data_result.length()==0){
                                resultRet(GameviewHandlerUtils.PAY_NOT_FOUND, LangConfig.getInstance().findMessage("gameview.pay.not.support"),0);
                                return;
                            }
                            // Entries whose pay type isGameviewHandlerUtils does not support are
                            // skipped and get no button.
                            for(int temI=0;temI<data_result.length();temI++){
                                
                                // i counts placed buttons, so a new row starts before every third
                                // one. Five supported types give rows of 3 and 2.
                                if(i%3==0){
                                    tmpLayout=new LinearLayout(GameviewPayActivity.this);
                                    tmpLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                    centerLayout.addView(tmpLayout);
                                }
                                JSONObject payvoObj=data_result.getJSONObject(temI);
                                final String pay_type=payvoObj.getString("pay_type");
                                final String product_id=payvoObj.getString("product_id");
                                if(GameviewHandlerUtils.getInstance().isSupport(pay_type)){
                                    i++;
                                    // Each icon sits centred in a fixed square cell, giving even
                                    // spacing whatever the icon size.
                                    LinearLayout imgButArea=new LinearLayout(GameviewPayActivity.this);
                                    imgButArea.setLayoutParams(imgButAreaLayout);
                                    imgButArea.setGravity(Gravity.CENTER);
                                    tmpLayout.addView(imgButArea);
                                    
                                    final ImageButton charge_button=new ImageButton(GameviewPayActivity.this);
                                    // The drawable is looked up by name: pay type "google" needs a
                                    // drawable named "game_sdk_google".
                                    charge_button.setImageResource(ResUtils.getResId(GameviewPayActivity.this,"game_sdk_"+pay_type,"drawable"));
                                    charge_button.setLayoutParams(imgButLayout);
                                    charge_button.setScaleType(ImageView.ScaleType.FIT_XY);
                                    charge_button.setPadding(5, 5, 5, 5);
                                    imgButArea.addView(charge_button);
                                    charge_button.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog shown here stays up through the order
                                            // request. It is cancelled on a missing channel, on an
                                            // order failure, on a dialog cancel, or by the
                                            // channel's callback.
                                            if(!progressDialog.isShowing())progressDialog.show();
                                            // The channel is resolved at click time, not layout
                                            // time, because a type can be supported yet have no
                                            // registered channel, such as Google when isGoogleFlag
                                            // was false.
                                            final PayChannel payChannel=payChannelMap.get(pay_type);
                                            if(payChannel==null){
                                                Toast.makeText(GameviewPayActivity.this, LangConfig.getInstance().findMessage("gameview.pay.not.support"), Toast.LENGTH_LONG).show();
                                                if(progressDialog.isShowing()) progressDialog.cancel();
                                            }else{
                                                
                                                // Handles the server's order reply. On success it
                                                // passes order id, product, price and a
                                                // type-specific extra to the channel's buyProduct
                                                // and leaves the progress dialog up. On any failure
                                                // it cancels the dialog and toasts the message with
                                                // its code.
                                                final HandlerCallback<JSONObject> orderHandler=new HandlerCallback<JSONObject>() {
                                                    
                                                    @Override
                                                    public void run(JSONObject t) {
                                                        // Defaults to failure so that a null reply skips the
                                                        // parse and goes straight to the error toast.
                                                        int code=-1;
                                                        String errorMessage=LangConfig.getInstance().findMessage("gameview.pay.not.server.error");
                                                        if(t!=null){
                                                            if(SdkConfig.isMface_debugAble()){
                                                                Log.d(TAG, String.valueOf(t));
                                                            }
                                                            try {
                                                                code=t.getInt("code");
                                                                if(code==GameviewHandlerUtils.SUCCESS){
                                                                    JSONObject data=t.getJSONObject("data");
                                                                    if(data!=null){
                                                                        String orderId=data.getString("order_id");
                                                                        Log.d(TAG,String.format("gameview order_id:%s", orderId));
                                                                        JSONObject pmtData= data.getJSONObject("pay_data");
                                                                        String contact=pmtData.getString("user_contact");
                                                                        String email=pmtData.getString("user_email");
                                                                        String username=pmtData.getString("user_name");
                                                                        // Buyer name, contact and email from the order are
                                                                        // stored on the shared GamePayObj before the channel
                                                                        // starts buying.
                                                                        gamePayObj.setUserInfo(username, contact,email);
                                                                        String url_UniPin=null;
                                                                        String url_IndoMog=null;
                                                                        
                                                                        // This local shadows the product_id captured from
                                                                        // the list, so buyProduct gets the id the server
                                                                        // echoes in pay_data. productName below is the one
                                                                        // read from the product list.
                                                                        String product_id=pmtData.getString("product_id");
                                                                        //货币类型
                                                                        String currencyCode=pmtData.getString("currency_code");
                                                                        // Read as an int; a fractional or non-numeric price
                                                                        // lands in the JSONException branch.
                                                                        int price=pmtData.getInt("price");
                                                                        Object extraText=null;
                                                                        // The extra is a JSONArray of denominations for
                                                                        // "mycard", a redirect URL string for "unipin" and
                                                                        // "indomog", and null for every other type.
                                                                        if("mycard".equalsIgnoreCase(pay_type)){
                                                                            //默认将denomination 作为初始数据传入
                                                                            extraText=pmtData.getJSONArray("denomination");  
                                                                        }else if("unipin".equalsIgnoreCase(pay_type)){
                                                                            url_UniPin=data.getString("UniPinRedirectURL");
                                                                            extraText=url_UniPin;
                                                                        }else if("indomog".equalsIgnoreCase(pay_type)){
                                                                            Log.d(TAG, String.valueOf(t));
                                                                            url_IndoMog=data.getString("IndoMogRedirectURL");
                                                                            extraText=url_IndoMog;
                                                                        }
                                                                        payChannel.buyProduct(orderId, product_id, productName, currencyCode, price, extraText);
                                                                    }else{
                                                                        // Only reached if getJSONObject returned null; the
                                                                        // code stays SUCCESS, so no toast is shown for this
                                                                        // case.
                                                                        errorMessage=LangConfig.getInstance().findMessage("gameview.not.found.data");
                                                                    }
                                                                } 
                                                            } catch (JSONException e) {
                                                                Log.w(TAG, e);
                                                                // A parse error after a success code is turned back
                                                                // into a failure, so the toast below still fires.
                                                                code=-1;
                                                                errorMessage=LangConfig.getInstance().findMessage("gameview.data.err");
                                                            }
                                                        }
                                                        //不成功时使用
                                                        if(code!=GameviewHandlerUtils.SUCCESS){
                                                            // Example: a server code of 3 with its message gives
                                                            // a toast of "<not.server.error text>(3)".
                                                            if(progressDialog.isShowing()) progressDialog.cancel();
                                                            Toast.makeText(GameviewPayActivity.this, 
                                                                    errorMessage+"("+code+")", 
                                                                    Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                };
                                                // Three click paths: "welrenex" asks for a
                                                // sub-channel first, "indomog" asks for code or pin
                                                // mode, and every other type orders at once with no
                                                // sub-channel.
                                                if ("welrenex".equalsIgnoreCase(pay_type)) {
                                                    // Grid items are the JSONObjects from SdkConfig's
                                                    // channel list, which payProperties loaded. Each
                                                    // must hold a "channel" string.
                                                    final WelrenexImageAdapter channelAdapter = new WelrenexImageAdapter(SdkConfig.getInstance().loadAllWelrenex(), getApplicationContext());
                                                    final GridView channelGrid = new GridView(GameviewPayActivity.this);
                                                    channelGrid.setAdapter(channelAdapter);
                                                    // -1 is GridView.AUTO_FIT, letting the grid choose
                                                    // its column count.
                                                    channelGrid.setNumColumns(-1);
                                                    channelGrid.setColumnWidth(0);
                                                    channelGrid.setVerticalSpacing(0);
                                                    channelGrid.setHorizontalSpacing(2);
                                                    channelGrid.setPadding(10, 10, 10, 10);
                                                    
                                                    // Cancelling this picker, by back or by tapping
                                                    // outside, also cancels the progress dialog so the
                                                    // screen is usable again.
                                                    final AlertDialog molDialog = (new AlertDialog.Builder(GameviewPayActivity.this))
                                                            .setTitle("Payment Options")
                                                            .setOnCancelListener(new OnCancelListener() {
                                                                
                                                                @Override
                                                                public void onCancel(DialogInterface arg0) {
                                                                    cannelProgressDialog();
                                                                }
                                                            }).setView(channelGrid)
                                                            .create();
                                                        
                                                    channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        
                                                       @Override
                                                        public void onItemClick(AdapterView<?> arg0, View view,
                                                                int position, long arg3) {
                                                            // The picked channel is stored on gamePayObj and
                                                            // also sent with the order, so the channel's
                                                            // buyProduct can read it later.
                                                            JSONObject item = (JSONObject)channelAdapter.getItem(position);
                                                            try {
                                                                String channel = item.getString("channel");
                                                                gamePayObj.setWelreNexChannel(channel);
                                                                
                                                                GameviewHandlerUtils.getInstance().payOrder(
                                                                        gamePayObj.getIdn(), gamePayObj.getZoneId(), gamePayObj.getRoleId(), 
                                                                        pay_type, product_id, gamePayObj.getExtraparam1(), channel, 
                                                                        orderHandler);
                                                                // dismissed, not cancelled: the loading dialog stays while the order is requested
                                                                molDialog.dismiss();
                                                            } catch (JSONException e) {
                                                                // A missing "channel" key is only logged; the picker
                                                                // and the progress dialog stay open.
                                                                Log.w(TAG, e);
                                                            }
                                                            
                                                            
                                                        }
                                                    });
                                                    molDialog.show();
                                                }else if("indomog".equalsIgnoreCase(pay_type)){//支持两种模式
                                                    (new AlertDialog.Builder(GameviewPayActivity.this))
                                                    .setTitle("mface Indomog")
                                                    .setNegativeButton("ingomog code", new DialogInterface.OnClickListener() {
                                                        // The negative button opens code mode, which does
                                                        // not use orderHandler; that path ends in an
                                                        // activity result instead.
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showIndomogCode(pay_type,product_id);
                                                        }
                                                    }).setPositiveButton("pin", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Pin mode orders through orderHandler, like the
                                                            // default path, after it has collected an email.
                                                            showIndomogPin(pay_type,product_id,orderHandler);
                                                        }
                                                    }).setOnCancelListener(new OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            // Closing the mode chooser without a choice clears
                                                            // the progress dialog.
                                                            cannelProgressDialog();
                                                        }
                                                    })
                                                    .show();
                                                
                                                    
                                                    
                                                }else{//其他模式
                                                    // A null sub-channel here is what separates this
                                                    // path from the welrenex one.
                                                    GameviewHandlerUtils.getInstance().payOrder(
                                                            gamePayObj.getIdn(),gamePayObj.getZoneId(),gamePayObj.getRoleId(),
                                                            pay_type,product_id,gamePayObj.getExtraparam1(),null,orderHandler);
                                                }
                                                
                                                
                                            }
                                        }
                                    });
                                }
                            }
                           
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e);
                        //设置为失败代码
                        code=-1;
                    }
                }
                // Cancel tag 2 marks a load-stage cancel in the log. Success also reaches this
                // line, leaving the buttons usable.
                if(progressDialog.isShowing()) progressDialog.cancel(2);
                // The appended "2" after the code marks the product-list stage: server code 5
                // gives "(52)" and a parse failure gives "(-12)". On a null reply t.getString
                // throws, is caught, and the generic data error text is kept.
                if(code!=GameviewHandlerUtils.SUCCESS){
                    
                    try {
                        retStr=LangConfig.getInstance().findMessage("gameview.data.load.error")+
                                "["+t.getString("message")+"("+code+"2)]";
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    // Any load failure closes the whole screen with the failing code and zero
                    // currency.
                    resultRet(code, retStr,0);
                }
            }
        };
        
        // First remote step. On success it configures SdkConfig, registers the channels, and
        // chains to the product list. On failure it closes the screen with a "1"-suffixed code.
        GameviewHandlerUtils.getInstance().payProperties(new HandlerCallback<JSONObject>() {
            @Override
            public void run(JSONObject t) {
                int code=-1;
                String retStr=LangConfig.getInstance().findMessage("gameview.data.err");
                if(t!=null){
                    try {
                        // code becomes SUCCESS before any field is read, so a JSONException
                        // afterwards resets it to -1 in the catch.
                        if(t.getInt("code")==GameviewHandlerUtils.SUCCESS){
                            code=GameviewHandlerUtils.SUCCESS;
                            JSONObject data=t.getJSONObject("data");
                            //sdk的初始化,为多引入一个参数（welrenex channel 配置的JSONArray）
                            JSONArray mol_payChannel = data.getJSONArray("mol_payChannel");
                            Log.d(TAG, "sky welrenex channel:" + mol_payChannel);
                            // Every key listed must be present with the right type; one missing
                            // field throws and fails the whole load.
                            SdkConfig.initial(
                                    data.getString("welrenex_MerchantId"), 
                                    data.getString("welrenex_AppName"), 
                                    data.getString("welrenex_VerifyKey"), 
                                    data.getString("mol_pay_username"),
                                    data.getString("mol_pay_password"), 
                                    mol_payChannel, 
                                    data.getString("molstore_AppCode"), 
                                    data.getString("molstore_SecretKey"), 
                                    data.getBoolean("molstore_debug"), 
                                    data.getString("mycard_GameId"), 
                                    data.getString("mycard_CompanySecurityKey"), 
                                    data.getBoolean("mycard_ShowDebugger"), 
                                    data.getBoolean("mycard_IsTestServer"));
                            Log.d(TAG, "skyabc u:"+data.getString("mol_pay_username"));
                            // One callback is shared by every channel. onResult is final and
                            // closes the screen; failCall only toasts and cancels the dialog, so
                            // the user can pick another channel.
                            PayChannelCallback callBack=new PayChannelCallback() {
                                @Override
                                public void onResult(int code, String message,int currencyNum) {
                                    // Cancel tag 8 marks a channel-result cancel. resultRet shows
                                    // the dialog again while it reports and finishes.
                                    if(progressDialog.isShowing()) progressDialog.cancel(8);
                                    resultRet(code, message,currencyNum);
                                }
                                @Override
                                public void failCall(String message) {
                                    Toast.makeText(GameviewPayActivity.this, message, Toast.LENGTH_LONG).show();
                                    if(progressDialog.isShowing()) progressDialog.cancel();
                                }
                            };
                            
                            // Registered only when isGoogleFlag is true, so a "google" button can
                            // exist with no channel and fall into the "not supported" toast.
                            GooglePay googlePay=new GooglePay(GameviewPayActivity.this,gamePayObj,callBack);
                            if(googlePay.isGoogleFlag()){
                                payChannelMap.put("google", googlePay);
                                payResultMap.put(GameviewHandlerUtils.GOOGLE_RESULT_CODE, googlePay);
                            }
                            
                            
                            // The remaining channels are always registered under fixed pay-type
                            // keys and request codes. Each is built with this activity, the same
                            // GamePayObj and the shared callback.
                            MolstorePay molstorePay=new MolstorePay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("molstore", molstorePay);
                            payResultMap.put(GameviewHandlerUtils.MOL_STORE_RESULT_CODE, molstorePay);
                            
                            MCreditsPay mCreditsPay=new MCreditsPay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("transfer", mCreditsPay);
                            payResultMap.put(GameviewHandlerUtils.TRANSFER_RESULT_CODE, mCreditsPay);
                            
                            WelrenexPay welrenexPay=new WelrenexPay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("welrenex", welrenexPay);
                            payResultMap.put(GameviewHandlerUtils.MOL_PAY_RESULT_CODE, welrenexPay);

                            MycardPay mycardPay=new MycardPay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("mycard", mycardPay);
                            payResultMap.put(GameviewHandlerUtils.MYCARD_RESULT_CODE, mycardPay);
                            
                            UnipinPay unipinPay=new UnipinPay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("unipin", unipinPay);
                            payResultMap.put(GameviewHandlerUtils.UNIPIN_RESULT_CODE, unipinPay);
                            
                            IndomogPay indomogPay=new IndomogPay(GameviewPayActivity.this,gamePayObj,callBack);
                            payChannelMap.put("indomog", indomogPay);
                            payResultMap.put(GameviewHandlerUtils.INDOMOG_RESULT_CODE, indomogPay);
                            
                            // Requested only after every channel is in both maps, so no button can
                            // be clicked before its channel exists.
                            GameviewHandlerUtils.getInstance().handlerProductList(gamePayObj.getIdn(), 
                                    gamePayObj.getCurrencyNum(),
                                    mainCallBackHandler);
                        } 
                    } catch (JSONException e) {
                        Log.w(TAG, e);
                        //设置为失败代码
                        code=-1;
                    }
                }
                // Reached on a non-success code, a null reply, or a parse error. Example: server
                // code 7 gives "(71)", and the "1" marks the properties stage.
                if(code!=GameviewHandlerUtils.SUCCESS){
                    if(progressDialog.isShowing()) progressDialog.cancel(2);
                    try {
                        retStr=LangConfig.getInstance().findMessage("gameview.data.load.error")+
                                "["+t.getString("message")+"("+code+"1)]";
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    resultRet(code, retStr,0);
                }
                
            }
        });
        
        //产商信息
        GameviewHandlerUtils.getInstance().copyRight(new HandlerCallback<JSONObject>() {
            
            // Footer loader. Any failure, including a null reply, is only logged and leaves the
            // footer empty without affecting payment.
            @Override
            public void run(JSONObject t) {
                try {
                    if(t!=null){
                        if(t.getInt("code")==GameviewHandlerUtils.SUCCESS){
                            JSONObject data=t.getJSONObject("data");
                            TextView copyTextView=new TextView(GameviewPayActivity.this);
                            copyTextView.setText(LangConfig.getInstance().findMessage("gameview.kefu")+data.getString("hotline")+
                                    "\n"+LangConfig.getInstance().findMessage("gameview.kefu.email")+data.getString("email"));
                            copyTextView.setTextColor(Color.DKGRAY);
                            // Linkify.ALL with LinkMovementMethod turns the hotline and email into
                            // tappable links.
                            copyTextView.setAutoLinkMask(Linkify.ALL);
                            copyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            copyRight.addView(copyTextView);
                        }
                    }
                } catch (Exception e) {
                    Log.w("Exception", e);
                }
            }
        });
    }
    
    /**
     * Single exit for results. RESULT_OK is always set, so callers must read the "code" extra to
     * know the outcome. The global pay-result callback, if registered, gets the same three values.
     */
    private void resultRet(int code,String message,int currencyNum) {
        // Shown so the dialog is up during reporting, which makes the cancel below always run and
        // log tag 3.
        if(!progressDialog.isShowing()) progressDialog.show();
        Log.d(TAG, String.format("code=%s message=%s currency=%s", code,message,currencyNum));
        // Result extras are added to the launching intent, which also still holds the GamePayObj
        // extra.
        Intent resultIntent=this.getIntent();
        Bundle b2=new Bundle();
        b2.putInt("code", code);
        b2.putString("message", message);
        b2.putInt("currencyNum", currencyNum);
        resultIntent.putExtras(b2);
        setResult(RESULT_OK, resultIntent);
        //调用支付回调函数
        if(GameviewHandlerUtils.getInstance().getPayResultCallback()!=null){
            // Runs before dispose and finish, so the callback sees the channels still alive.
            GameviewHandlerUtils.getInstance().getPayResultCallback().payResultCallback(code, message,currencyNum);
        }
        if(progressDialog.isShowing()) progressDialog.cancel(3);
        // dispose runs here and again from onDestroy after finish.
        dispose();
        this.finish();
    }
    /**
     * Routes by request code. A code registered in payResultMap goes to that channel, which
     * reports through the shared callback. Any other code only clears the dialog and falls back to
     * the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // 根据请求码找到对应的支付通道
        PayChannel payChannel = payResultMap.get(requestCode);
        if (payChannel != null) {
            payChannel.handleActivityResult(requestCode, resultCode, data);
        } else {
            // 上层逻辑代码 第三方数据的其他返回值
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Ends every channel's pending purchase data whenever the activity is destroyed, including
     * after resultRet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }
    /**
     * super finishes the activity first. No setResult is called here, so the caller gets only what
     * an earlier setResult set, while the global callback still hears a user cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dispose();
        if(GameviewHandlerUtils.getInstance().getPayResultCallback()!=null){
            GameviewHandlerUtils.getInstance().getPayResultCallback().payResultCallback(GameviewHandlerUtils.CANNEL, LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);
        }
    }
    /**
     * Requests portrait on every resume, and only when the current request differs, so an
     * unchanged setting causes no extra configuration change.
     */
    @Override
    protected void onResume() {
        int index=getRequestedOrientation();
        //强制竖屏
        if(index!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * 结束所有的支付通道所有的订购数据
     */
    public void dispose(){
        // Calls dispose on each registered channel. It only reaches channels added by a successful
        // payProperties load; before that the map is empty.
        for(PayChannel tmp:payChannelMap.values()){
            tmp.dispose();
        }
    }
    /**
     * 关闭提示进度的Dilog
     */
    protected void cannelProgressDialog(){
        // Shared by the dialog cancel listeners so closing any chooser also frees the screen.
        if(progressDialog.isShowing()) progressDialog.cancel();
    }
    /**
     * 打开提示进度的Dilog
     */
    protected void showProgressDialog(){
        // Counterpart to cannelProgressDialog; the isShowing check keeps repeated calls from
        // stacking.
        if(!progressDialog.isShowing()) progressDialog.show();
    }
    /**
     * Back key downs never reach the base handling; this returns false for them without calling
     * super. A second press within a second shows a hint toast instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Example: a press at T sets timeExit = T. A press at T + 400 is inside the window, so
            // the toast shows and timeExit resets to 0. A third press then starts a new window.
            if((System.currentTimeMillis()-timeExit)<1000){
                // Limits the toast to once per second even when presses come quickly.
                if((System.currentTimeMillis()-showTime)>=1000){
                    Toast.makeText(this, LangConfig.getInstance().findMessage("gameview.back.keyon"), Toast.LENGTH_LONG).show();
                    timeExit=0;
                    showTime=System.currentTimeMillis();
                }
            }else{
                timeExit=System.currentTimeMillis();
            }
            return false;
        }else{
            Log.d(TAG, "sky key event:"+event.getKeyCode());
        }
        // Every key other than back gets the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Code mode: asks for an Indomog code, then opens IndomogActivity on a server-built URL. The
     * result returns through onActivityResult under INDOMOG_RESULT_CODE to the channel registered
     * for that code.
     */
    private void showIndomogCode(final String pay_type,final String product_id){
        LayoutInflater layoutInflater = LayoutInflater
                .from(getApplicationContext());

        // Layout and field are found by resource name, so "indomog_code" and "codeText" must exist
        // in the host app's resources.
        final View codeView = layoutInflater.inflate(ResUtils.getResId(this,"indomog_code", "layout"), null);
        // An anonymous Builder subclass with an instance initializer binds the EditText before the
        // button listener can use it.
        new AlertDialog.Builder(GameviewPayActivity.this) {
            private EditText codeEdit = null;
            {
                int resId = ResUtils.getResId(GameviewPayActivity.this,"codeText", "id");
                codeEdit = (EditText) codeView.findViewById(resId);
                this.setNegativeButton("NEXT",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Log.d(TAG, "sky add:"
                                        + codeEdit.getEditableText().toString());
                                // An empty entry shows a toast and opens a fresh dialog, since the
                                // button press has already closed this one.
                                if ("".equals(codeEdit.getText().toString())) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            LangConfig
                                                    .getInstance()
                                                    .findMessage(
                                                            "gameview.welrenex.Email.null"),
                                            Toast.LENGTH_LONG).show();
                                    showIndomogCode(pay_type, product_id);
                                } else {
                                    // The URL carries the same order fields as payOrder plus the
                                    // "indomog_code" mode and the typed code.
                                    String url =GameviewHandlerUtils.getInstance().indomogPayOrderUrl(
                                            gamePayObj.getIdn(), gamePayObj.getZoneId(), gamePayObj.getRoleId(), 
                                            pay_type, product_id, gamePayObj.getExtraparam1(), null, 
                                            "indomog_code", codeEdit.getText().toString());
                                    Log.d(TAG, "do next.....");
                                    Intent intent=new Intent(GameviewPayActivity.this,IndomogActivity.class);
                                    intent.putExtra("url", url);
                                    // The progress dialog stays up until the activity result
                                    // arrives or a channel callback cancels it.
                                    GameviewPayActivity.this.startActivityForResult(intent, GameviewHandlerUtils.INDOMOG_RESULT_CODE);
                                }
                            }
                        });
            }
        }.setTitle("mface Indomog").setView(codeView)
                .setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the input dialog frees the screen; no order is placed.
                        cannelProgressDialog();
                    }
                }).show();
    }
    /**
     * Pin mode: asks for an email, checks it against EMAIL_PATTERN, then places the order through
     * orderHandler, which hands the IndomogRedirectURL to the channel.
     */
    private void showIndomogPin(final String pay_type,final String product_id,final HandlerCallback<JSONObject> orderHandler){
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        
        // Needs "indomog_pin" and "emlText" resources in the host app, resolved by name like the
        // code dialog.
        final View pinView=layoutInflater.inflate(ResUtils.getResId(this, "indomog_pin", "layout"), null);
        new AlertDialog.Builder(GameviewPayActivity.this){
            private EditText emlEdit=null;
            {
                int resId=ResUtils.getResId(GameviewPayActivity.this, "emlText", "id");
                // Bound in the initializer so the listener below can read it.
                emlEdit=(EditText)pinView.findViewById(resId);
            this.setNegativeButton("NEXT", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Log.d(TAG, "sky add:" + emlEdit.getEditableText().toString());
                    // Each failed check shows a toast and reopens a new dialog, so the user can
                    // retry without going back to the chooser.
                    if ("".equals(emlEdit.getText().toString())) {
                        Toast.makeText(
                                getApplicationContext(),
                                LangConfig.getInstance().findMessage(
                                        "gameview.welrenex.Email.null"),
                                Toast.LENGTH_LONG).show();
                        showIndomogPin(pay_type,product_id,orderHandler);
                    } else if(!emlEdit.getText().toString().matches(GameviewHandlerUtils.EMAIL_PATTERN)){
                        Toast.makeText(
                                getApplicationContext(),"Email 格式不正确",
                                        
                                Toast.LENGTH_LONG).show();
                        showIndomogPin(pay_type,product_id,orderHandler);
                    }else {
                        Log.d(TAG, "do next.....");
                        // Unlike code mode, this returns through orderHandler, so a server failure
                        // toasts and clears the progress dialog.
                        GameviewHandlerUtils.getInstance().indomogPayOrder(
                                gamePayObj.getIdn(), gamePayObj.getZoneId(), gamePayObj.getRoleId(), 
                                pay_type, product_id, gamePayObj.getExtraparam1(), null, 
                                orderHandler,"indomog_id",emlEdit.getText().toString());
                    }
                }
            });
          }
        }
        .setTitle("mface Indomog").setView(pinView)
                .setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cannelProgressDialog();
                    }
                }).show();
    }
    /**
     * 记录取消来源的进度对话框
     */
    private static final class GpProgressDialog extends ProgressDialog{

        /**
         * Adds only a tagged cancel for logging; everything else is the standard ProgressDialog.
         */
        public GpProgressDialog(Context context) {
            super(context);
        }
        
        /**
         * The tag only goes to the log: 2 for a load failure, 3 for resultRet, 8 for a channel
         * result.
         */
        public void cancel(int code){
            Log.d(TAG, String.format("GpProgressDialog.cancel() %s",code));
            cancel();
        }
        /**
         * Logs every cancel, tagged or not, before the standard cancel runs.
         */
        @Override
        public void cancel() {
            Log.d(TAG, "ProgressDialog.cancel()");
            super.cancel();
        }
        
    }
}
