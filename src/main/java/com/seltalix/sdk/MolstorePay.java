/*
 * Runs a payment through the MOLPayment library. The constructor configures the library from
 * SdkConfig and builds one PaymentListener. buyProduct shows a two-row logo list, and the chosen
 * row starts either a PIN payment or a wallet payment with that listener. When the library reports
 * success, the listener logs the purchase and asks the server for the transaction status; only a
 * confirmed status reports SUCCESS to the PayChannelCallback, and every other outcome goes to
 * onResult with PAY_ERR or to failCall. The pinFlag field carries which row was picked from the
 * click handler to the later status callback.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;
import com.skyme.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MolstorePay implements PayChannel{

    private final static String TAG=MolstorePay.class.getSimpleName();
    private PayChannelCallback payChannelCallback;
    private MOLPayment molPayment;
    private PaymentListener paymentListener;
    private GamePayObj gamePayObj;
    private Activity activity;
    /**
     * Set just before pinPay (true) or walletPay (false) and read later in the status callback;
     * when true, the credited amount comes from the server's price field instead of gamePayObj's
     * currency number.
     */
    private boolean pinFlag;

    public MolstorePay(Activity activity,final GamePayObj gamePayObj,final PayChannelCallback payChannelCallback){
        this.activity=activity;
        this.gamePayObj=gamePayObj;
        this.payChannelCallback=payChannelCallback;
        // Test mode is set on the class from SdkConfig before the instance is created with the
        // secret key and app code, which also come from SdkConfig.
        MOLPayment.setTestMode(SdkConfig.getInstance().isMolstore_debug());
        molPayment = new MOLPayment(activity,
                SdkConfig.getInstance().getMolstore_SecretKey(),
                SdkConfig.getInstance().getMolstore_AppCode());
        // One listener serves both payment rows; it branches only on the result string in the
        // returned Bundle, never on paymentMethod.
        paymentListener = new PaymentListener() {
            @Override
            public void onBack(int paymentMethod, Bundle resultData) {
                String result = resultData.getString("result");
                // Only the result value A10000 takes the success path. Any other value, including
                // a null result, goes to failCall with the library's resultInfo followed by the
                // code in brackets, so info Cancelled with code X gives Cancelled(X).
                if("A10000".equals(result)){
                    int price=resultData.getInt("amount");
                    String currency_Code=resultData.getString("currencyCode");
                    String orderId=resultData.getString("referenceId");
                    // The purchase is logged from the amount, currency and reference id that the
                    // library returned, before the server has confirmed it.
                    GameviewHandlerUtils.getInstance().logPayResult(MolstorePay.this.activity,orderId,currency_Code,String.valueOf(price),
                            gamePayObj.getUserId(),gamePayObj.getCurrencyName());
                    //query transaction server status
                    GameviewHandlerUtils.getInstance().queryTxStatus(orderId, "molstore", new HandlerCallback<JSONObject>() {
                        @Override
                        public void run(JSONObject result) {
                            // The default credit is gamePayObj's currency number; only PIN
                            // payments replace it with the server's price.
                            int currency=gamePayObj.getCurrencyNum();
                            if (result != null) {
                                try {
                                    // Success needs both code equal to SUCCESS and
                                    // data.payment_status equal to 1. A null result, a missing key
                                    // (caught JSONException) or any other value falls through to
                                    // the PAY_ERR report below, with 0 credited.
                                    if (result.getInt("code") == GameviewHandlerUtils.SUCCESS
                                            && result.getJSONObject("data").getInt("payment_status") == 1) {
                                        if (pinFlag){
                                            currency=result.getJSONObject("data").getInt("price");
                                        }
                                        payChannelCallback.onResult(GameviewHandlerUtils.SUCCESS,
                                                LangConfig.getInstance().findMessage("gameview.tx.finish"),currency);
                                        // Returning skips the PAY_ERR report that follows, so each
                                        // status reply produces one onResult call.
                                        return;
                                    }
                                } catch (JSONException e) {
                                    Log.w(TAG,e);
                                }
                            }
                            //pay not success
                            payChannelCallback.onResult(GameviewHandlerUtils.PAY_ERR,
                                    LangConfig.getInstance().findMessage("gameview.pay.exist"),0);
                        }
                    });
                }else{
                    payChannelCallback.failCall(resultData.getString("resultInfo")+"("+result+")");
                }
            }
        };
    }

    @Override
    public void buyProduct(final String orderId, String product, final String productName, final String currencyCode,
                           final int price, Object extra) {
            // Screen metrics size each logo row at a quarter of the screen width, so rows are 270
            // px tall on a 1080 px wide display.
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            BaseAdapter adapter=new BaseAdapter() {
                private List<ImageView> imageViews=new ArrayList<>();
                // Row order matters: position 0 starts a PIN payment and position 1 a wallet
                // payment in the click handler below. The drawables are resolved by name at run
                // time through ResUtils.
                private final String[] array = { "molpoints_logo", "molwallet_logo" };
                {
                    // The views are built once in the initializer, so getView ignores the recycled
                    // view and returns the same ImageView for a given position every time.
                    for(String logoName:array){
                        ImageView imageView=new ImageView(activity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(ResUtils.getResId(activity,logoName,"drawable"));
                        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                displayMetrics.widthPixels/4));
                        imageViews.add(imageView);
                    }
                }

                @Override
                public int getCount() {
                    return array.length;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    return imageViews.get(i);
                }
            };
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(LangConfig.getInstance().findMessage("gameview.molstore.choose"))
                    .setAdapter(adapter,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            // which is the clicked row index. Any value other than 0 or 1 reports
                            // a user cancel through failCall.
                            switch (which) {
                                case 0:
                                    // The PIN request carries no amount, unlike the wallet
                                    // request, and uses gamePayObj's product description rather
                                    // than productName.
                                    bundle.putString("referenceId", orderId);
                                    bundle.putString("currencyCode", currencyCode);
                                    bundle.putString("description", gamePayObj.getProductDesc());
                                    bundle.putString("customerId", String.valueOf(gamePayObj.getIdn()));
                                    try {
                                        // The flag is set before the call so that the status
                                        // callback later credits the server's price.
                                        pinFlag=true;
                                        molPayment.pinPay(activity, bundle,paymentListener);
                                    } catch (Exception e) {
                                        Log.w(TAG,e);
                                        payChannelCallback.onResult(GameviewHandlerUtils.PAY_ERR,
                                                LangConfig.getInstance().findMessage("gameview.channel.error"),0);
                                    }
                                    break;
                                case 1:
                                    bundle.putString("referenceId", orderId);
                                    // The wallet request sends the price argument as amount and
                                    // productName as description.
                                    bundle.putInt("amount", price);
                                    Log.d(TAG, "currency:" + currencyCode);
                                    bundle.putString("currencyCode", currencyCode);
                                    bundle.putString("description", productName);
                                    bundle.putString("customerId", String.valueOf(gamePayObj.getIdn()));
                                    try {
                                        pinFlag=false;
                                        molPayment.walletPay(activity, bundle, paymentListener);
                                    } catch (Exception e) {
                                        Log.w(TAG, e);
                                        payChannelCallback.onResult(GameviewHandlerUtils.PAY_ERR,
                                                LangConfig.getInstance().findMessage("gameview.channel.error"), 0);
                                    }
                                    break;
                                default:
                                    payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                                    break;
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Backing out of the list reports the same user-cancel message as the
                            // default branch.
                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                        }
                    })
                    .create();
            // The list view is styled after create() and before show(): white background, 10 px
            // padding and wrap-content size.
            ListView listView=alertDialog.getListView();
            listView.setBackgroundColor(Color.WHITE);
            listView.setPadding(10,10,10,10);
            listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            alertDialog.show();
    }

    @Override
    public void dispose() {
        // buyProduct needs the activity, so it must not be called after dispose; the listener and
        // callback stay referenced.
        molPayment=null;
        activity=null;
    }

    /**
     * Left empty because this channel gets its outcome through the PaymentListener, not through
     * activity results.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
