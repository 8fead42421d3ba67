/*
 * Runs a MyCard payment. buyProduct turns the JSONArray passed as extra into a list of
 * currency-and-price rows, plus one final row for the caller's own price and currency. Choosing a
 * row starts a MyCard transaction through MyCardActivity while a non-cancelable dialog waits. That
 * dialog's button queries the server for the order status and reports SUCCESS with the server's
 * price, or PAY_ERR, through the PayChannelCallback. The progress dialog on GameviewPayActivity is
 * hidden while the dialogs are up and shown again during the status query.
 */
package com.seltalix.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.beltetia.mycardsdk.MyCardActivity;

public class MycardPay implements PayChannel{

    private final static String TAG=MycardPay.class.getSimpleName();
    private GameviewPayActivity gameviewPayActivity;
    /**
     * Created in the constructor around the pay activity; the row click sets character, realm and
     * order id on it before each transaction call.
     */
    private MyCardActivity mycardActivity;
    private PayChannelCallback payChannelCallback;
    private GamePayObj gamePayObj;
    /**
     * Kept as a field so the row click handler can dismiss it.
     */
    private AlertDialog listDialog;

    public MycardPay(GameviewPayActivity activity,GamePayObj gamePayObj,PayChannelCallback payChannelCallback){
        mycardActivity= new MyCardActivity(activity);
        this.gamePayObj=gamePayObj;
        this.payChannelCallback=payChannelCallback;
        gameviewPayActivity=activity;
    }

    @Override
    public void buyProduct(final String orderId, String product, String productName,String currencyCode, final int price, Object extra) {
        //extra is JSONArray
        JSONArray currencyRateSet=(JSONArray)extra;
        // extra must be a non-null JSONArray, otherwise the cast or length() throws. Each array
        // gets one extra slot for the final row, so two rate entries give three rows, with the
        // caller's values at index 2.
        final String[] items=new String[currencyRateSet.length()+1];
        final int[] prices=new int[currencyRateSet.length()+1];
        final String[] currencies=new String[currencyRateSet.length()+1];
        // Each entry needs an int price and a currency_code string, and labels read like USD 5. A
        // bad entry reports a data error through failCall and returns before any dialog is shown.
        for(int i=0;i<currencyRateSet.length();i++){
            try{
                JSONObject temp=currencyRateSet.getJSONObject(i);
                prices[i]=temp.getInt("price");
                currencies[i]=temp.getString("currency_code");
                items[i]=currencies[i]+" "+prices[i];
            }catch (JSONException e){
                Log.w(TAG,e);
                payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
                return;
            }
        }
        // The last row takes the caller's price and currencyCode arguments under a localized
        // label.
        items[currencyRateSet.length()]=LangConfig.getInstance().findMessage("gameview.mycard.other.pay");
        prices[currencyRateSet.length()]=price;
        currencies[currencyRateSet.length()]=currencyCode;
        gameviewPayActivity.cannelProgressDialog();
        listDialog=new AlertDialog.Builder(gameviewPayActivity)
                .setTitle(LangConfig.getInstance().findMessage("gameview.mycard.start"))
                .setItems(items,new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // Dismissing the list dialog closes it before the confirmation dialog
                         // opens, without the cancel that backing out of the list reports.
                         listDialog.dismiss();
                         // which indexes the parallel arrays to pick the row's price and currency;
                         // this local price hides the method's price parameter.
                         final int price=prices[which];
                         final String rowCurrency=currencies[which];
                         // The waiting dialog is not cancelable, so its return button is the only
                         // way out, and that button runs the status query.
                         final AlertDialog alertDialog=new AlertDialog.Builder(gameviewPayActivity)
                                 .setTitle(LangConfig.getInstance().findMessage("gameview.mycard.start"))
                                 .setNegativeButton(LangConfig.getInstance().findMessage("gameview.pay.return"),
                                         new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog,int pos) {
                                         // The progress dialog is shown again while the server is
                                         // queried.
                                         gameviewPayActivity.showProgressDialog();
                                         //check tx status
                                         GameviewHandlerUtils.getInstance().queryTxStatus(orderId, "mycard",
                                                 new HandlerCallback<JSONObject>() {
                                             @Override
                                             public void run(JSONObject result) {
                                                 try{
                                                     int currency=gamePayObj.getCurrencyNum();
                                                     // A null result, a code other than SUCCESS, a
                                                     // payment_status other than 1, or a JSON error all
                                                     // fall through to PAY_ERR with 0 credited.
                                                     if(result!=null && result.getInt("code")==GameviewHandlerUtils.SUCCESS){
                                                         if(result.getJSONObject("data").getInt("payment_status")==1){
                                                             // The purchase is logged with the chosen row's
                                                             // currency and price.
                                                             GameviewHandlerUtils.getInstance().logPayResult(gameviewPayActivity,orderId,rowCurrency,
                                                                     String.valueOf(price),gamePayObj.getUserId(),gamePayObj.getCurrencyName());
                                                             // The credited amount is the server's data.price,
                                                             // replacing gamePayObj's currency number set above.
                                                             currency=result.getJSONObject("data").getInt("price");
                                                             payChannelCallback.onResult(GameviewHandlerUtils.SUCCESS,
                                                                     LangConfig.getInstance().findMessage("支付成功"),currency);
                                                             return;
                                                         }
                                                     }
                                                 }catch (JSONException e){
                                                     Log.w(TAG,e);
                                                 }
                                                 //pay not success
                                                 payChannelCallback.onResult(GameviewHandlerUtils.PAY_ERR,
                                                         LangConfig.getInstance().findMessage("gameview.pay.exist"),0);
                                             }
                                         });
                                     }
                                 }).setCancelable(false).create();
                         // The waiting dialog is shown and the progress dialog hidden before the
                         // MyCard transaction is started below.
                         alertDialog.show();
                         gameviewPayActivity.cannelProgressDialog();
                         // Character name, realm and CP transaction id are set before
                         // callUniqueTransaction, which then gets the row's price and the
                         // productName argument.
                         mycardActivity.changeCharacter_Name(gamePayObj.getUserId());
                         mycardActivity.changeRealm_Name(gamePayObj.getGameName());
                         mycardActivity.changeCP_TxID(orderId);
                         Log.d(TAG,"mycard price:"+price);
                         mycardActivity.callUniqueTransaction(price, productName);
                     }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the list reports a user cancel through failCall.
                        payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                    }
                }).create();
        listDialog.show();
    }

    @Override
    public void dispose() {
        // Only the MyCard helper and list dialog are dropped; the callback and the pay activity
        // stay referenced.
        mycardActivity=null;
        listDialog=null;
    }

    /**
     * Left empty because the outcome comes from the status query behind the return button.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
