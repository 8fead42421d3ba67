/*
 * Takes a payment in three steps. buyProduct stores the order id and opens a form prefilled from
 * gamePayObj. The OK button validates the mobile and email fields and starts WelrenexActivity with
 * merchant settings from SdkConfig. handleActivityResult then reads the returned bundle: a status
 * of 00 is sent to the server through welrenexRec, and the server's reply decides the code and
 * credit passed to onResult, while any other status or a missing result goes to failCall. The
 * orderId field links buyProduct to that later result and is cleared once the server replies.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrenex.molpaylib.settings.MerchantInfo;
import com.skyme.util.ResUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment channel that collects a mobile number and email in a dialog, then launches
 * WelrenexActivity with request code 104 and reports the result through handleActivityResult.
 */
public class WelrenexPay implements PayChannel {

    private final static String TAG=WelrenexPay.class.getSimpleName();
    private PayChannelCallback payChannelCallback;
    /**
     * Written by buyProduct, read in handleActivityResult and the server callback, and set to null
     * by that callback before it reports.
     */
    private String orderId;
    private Activity activity;
    private GamePayObj gamePayObj;

    public WelrenexPay(Activity activity,GamePayObj gamePayObj,PayChannelCallback payChannelCallback){
        this.activity=activity;
        this.payChannelCallback=payChannelCallback;
        this.gamePayObj=gamePayObj;
    }

    @Override
    public void buyProduct(String orderId, String product, String productName, String currency_code, int price, Object extra) {
        // Stored because the outcome arrives later through handleActivityResult rather than as a
        // return value.
        this.orderId=orderId;
        Log.d(TAG,"welrenex price:"+price);
        String contact=gamePayObj.getContact();
        String email=gamePayObj.getEmail();
        showView(price,contact,email,currency_code);
    }

    /**
     * Builds a new dialog on each call and shows nothing once dispose has cleared activity. The OK
     * handler calls this again with the typed values to reopen the form after a validation
     * failure, because an AlertDialog closes when a button is pressed.
     */
    private void showView(final int price,String contact,String email,final String currencyCode) {
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The layout and both EditText ids are looked up by name through ResUtils, so the
            // layout must define mbText and emlText.
            int inputId=ResUtils.getResId(activity.getApplicationContext(),"welrenex_dl","layout");
            View welrenex_dl = LayoutInflater.from(activity.getApplicationContext()).inflate(inputId, null);
            inputId=ResUtils.getResId(activity.getApplicationContext(),"mbText","id");
            final EditText mbEdit = (EditText) welrenex_dl.findViewById(inputId);
            // A null contact or email leaves that field empty, and OK will not proceed until both
            // are filled.
            if(contact!=null){
                mbEdit.setText(contact);
            }
            inputId=ResUtils.getResId(activity.getApplicationContext(),"emlText","id");
            final EditText emlEdit = (EditText) welrenex_dl.findViewById(inputId);
            if(email!=null){
                emlEdit.setText(email);
            }
            // With setCancelable(false), back does not close the form; only OK or Cancel leave it,
            // and Cancel reports a user cancel.
            builder.setView(welrenex_dl)
                    .setTitle(LangConfig.getInstance().findMessage("gameview.welrenex.input.title"))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The Intent and merchant credentials are prepared on every OK
                                    // press, even when validation then reopens the form.
                                    Intent intent = new Intent(activity.getApplicationContext(), WelrenexActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("MerchantId", SdkConfig.getInstance().getWelrenex_MerchantId());
                                    bundle.putString("AppName", SdkConfig.getInstance().getWelrenex_AppName());
                                    bundle.putString("VerifyKey", SdkConfig.getInstance().getWelrenex_VerifyKey());
                                    bundle.putString("Username", SdkConfig.getInstance().getWelrenex_UserName());
                                    bundle.putString("Password", SdkConfig.getInstance().getWelrenex_Password());
                                    String[] values={SdkConfig.getInstance().getWelrenex_MerchantId(),
                                            SdkConfig.getInstance().getWelrenex_AppName(),
                                            SdkConfig.getInstance().getWelrenex_UserName()};
                                    Log.d(TAG,"sky add:"+ Arrays.toString(values));
                                    Log.d(TAG,"skyme u:"+SdkConfig.getInstance().getWelrenex_UserName());
                                    // Checks run in order: empty mobile, empty email, then email
                                    // against EMAIL_PATTERN. Each failure reopens the form with
                                    // the typed text kept and shows a toast, so the user corrects
                                    // the value instead of retyping it.
                                    if("".equals(mbEdit.getText().toString())){
                                        showView(price,mbEdit.getText().toString(),emlEdit.getText().toString(),currencyCode);
                                        Toast.makeText(activity.getApplicationContext(),
                                                LangConfig.getInstance().findMessage("gameview.welrenex.Mobile.null"),
                                                Toast.LENGTH_LONG).show();
                                    }else {
                                        String mb = mbEdit.getText().toString();
                                        if ("".equals(emlEdit.getText().toString())) {
                                            showView(price,mbEdit.getText().toString(),emlEdit.getText().toString(),currencyCode);
                                            Toast.makeText(activity.getApplicationContext(),
                                                    LangConfig.getInstance().findMessage("gameview.welrenex.Email.null"),
                                                    Toast.LENGTH_LONG).show();
                                        } else if (!emlEdit.getText().toString().matches(GameviewHandlerUtils.EMAIL_PATTERN)) {
                                            showView(price, mbEdit.getText().toString(), emlEdit.getText().toString(),currencyCode);
                                            // This message is a literal, unlike the other toasts,
                                            // which go through LangConfig.
                                            Toast.makeText(activity.getApplicationContext(), "Email 格式不正确", Toast.LENGTH_LONG).show();
                                        } else {
                                            String mel = emlEdit.getText().toString();
                                            // The user's contact is saved to the server only when
                                            // either value differs, ignoring case, from
                                            // gamePayObj's; a null stored value counts as
                                            // different. The reply is only logged, and the payment
                                            // starts without waiting for it.
                                            if (!mel.equalsIgnoreCase(gamePayObj.getEmail()) ||
                                                    !mb.equalsIgnoreCase(gamePayObj.getContact())) {
                                                GameviewHandlerUtils.getInstance().saveUserInfo(gamePayObj.getIdn(), mbEdit.getText().toString(),
                                                        emlEdit.getText().toString(),new HandlerCallback<JSONObject>() {
                                                            @Override
                                                            public void run(JSONObject result) {
                                                                Log.d(TAG,"skyme savveUserInfo:"+result);
                                                            }
                                                        });
                                            }
                                            // The bill carries the typed mobile and email, a fixed
                                            // bill name, the channel from gamePayObj and a fixed
                                            // country MY. Amount is put as a float from the int
                                            // price, so 10 becomes 10.0.
                                            bundle.putString("OrderId", orderId);
                                            bundle.putString("BillName", "Your Name");
                                            bundle.putString("BillDesc", gamePayObj.getProductDesc());
                                            bundle.putString("BillMobile", mbEdit.getText().toString());
                                            bundle.putString("BillEmail", emlEdit.getText().toString());
                                            bundle.putString("Channel", gamePayObj.getWelreNexChannel());
                                            bundle.putString("Currency", currencyCode);
                                            Log.d(TAG, "welrenex sky add currency code:" + currencyCode);
                                            bundle.putString("Country", "MY");
                                            bundle.putFloat("Amount", price);
                                            Log.d(TAG, "sky add:1");
                                            intent.putExtras(bundle);
                                            // MOL_PAY_RESULT_CODE is the request code; handleActivityResult
                                            // receives it but does not check it.
                                            activity.startActivityForResult(intent, GameviewHandlerUtils.MOL_PAY_RESULT_CODE);
                                        }
                                    }
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                                }
                            });

            builder.create().show();
        }
    }


    @Override
    public void dispose() {
        // Only activity is cleared; showView then shows nothing, and the 00 branch of
        // handleActivityResult reads activity.
        activity=null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d(TAG,"sky add receiver:"+requestCode+" "+resultCode+" "+data);
        // With no result data, for example when the user backs out of WelrenexActivity, the outcome
        // is treated as a user cancel.
        if (data == null) {
            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
        } else {
            // A result Intent must carry extras with a Bundle under the key bundle; if the extras
            // or that bundle are missing, the lookups below throw.
            Bundle bundle = data.getExtras().getBundle("bundle");
            Log.d(TAG,"Intent:"+bundle);
            // Values are read with MerchantInfo's keys; the result string assembled below only
            // goes to the log.
            String amount=bundle.getString(MerchantInfo.PAY_AMOUNT);
            String transaction_id = bundle.getString(MerchantInfo.TXN_ID);
            String transaction_status= bundle.getString(MerchantInfo.STATUS_CODE);
            String error_desc=bundle.getString(MerchantInfo.ERR_DESC);
            Log.d(TAG,"Intent"+data.getExtras());
            Log.d(TAG,"amount:"+amount+" id:"+transaction_id+" status:"+transaction_status+" err:"+error_desc);
            String result= "the amount is " + amount +" the transaction id is "+ transaction_id +" the error description is "+ error_desc + " the status is "+ transaction_status;
            Log.d(TAG,"sky add:"+result);
            // Only status 00 goes to the server; any other status, including null, ends in
            // failCall.
            if("00".equals(transaction_status)){
                // taken now: dispose may clear activity before the server replies
                final Context context=activity.getApplicationContext();
                GameviewHandlerUtils.getInstance().welrenexRec(orderId, amount, error_desc, transaction_id, transaction_status, new HandlerCallback<JSONObject>() {
                    @Override
                    public void run(JSONObject t) {
                        Log.d(TAG, "call back from server");
                        // These defaults report a server error with code -1 and 0 credited, and a
                        // null reply keeps them.
                        int resultCode=-1;
                        String resultMsg=LangConfig.getInstance().findMessage("gameview.rep.tx.server.error");
                        int currencyNum=0;
                        if (t != null) {
                            // Once a reply arrives, the credit is gamePayObj's currency number
                            // whatever the code, and resultCode is passed on as the server sent
                            // it; a JSON error while reading code leaves -1 with that credit.
                            currencyNum = gamePayObj.getCurrencyNum();
                            try {
                                resultCode = t.getInt("code");
                                if (resultCode == GameviewHandlerUtils.SUCCESS) {
                                    // The message appends the currency number to the localized
                                    // text. The log uses the server's price and currency_code
                                    // strings, and a missing key skips the log while the code
                                    // stays SUCCESS.
                                    resultMsg = LangConfig.getInstance().findMessage("gameview.add.currency") + gamePayObj.getCurrencyNum();
                                    currencyNum=gamePayObj.getCurrencyNum();
                                    JSONObject data=t.getJSONObject("data");
                                    String price=data.getString("price");
                                    String currency_code=data.getString("currency_code");
                                    GameviewHandlerUtils.getInstance().logPayResult(context,
                                            orderId,currency_code,price,gamePayObj.getUserId(),gamePayObj.getCurrencyName());
                                }
                            } catch (JSONException e) {
                                Log.w(TAG,e);
                            }
                        }
                        // The order id is cleared before the outcome is reported to the callback.
                        orderId=null;
                        payChannelCallback.onResult(resultCode,resultMsg,currencyNum);
                    }
                });
            }else {
                // Without error text, the message is a localized prefix followed by the status;
                // otherwise the status is appended after a colon, so text Declined with status 11
                // gives Declined:11.
                if(error_desc==null || "".equals(error_desc)) {
                    error_desc=LangConfig.getInstance().findMessage("gameview.welrenex.err")+transaction_status;
                }else{
                    error_desc=error_desc+":"+transaction_status;
                }
                payChannelCallback.failCall(error_desc);
            }
        }
    }
}
