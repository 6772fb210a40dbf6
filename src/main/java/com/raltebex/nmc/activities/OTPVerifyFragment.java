/*
 * Runs the screen where a user confirms a mobile number with a one-time code, using the number and
 * email stored in preferences. The verify and resend buttons each send the same encrypted
 * "userRegistration" JSON request, differing in the regOTP and resendOTP values and in the
 * endpoint, and each has its own parser that turns the decrypted reply into a dialog. A successful
 * verify marks the app as registered, then either opens BusFeedBackFragment or pops back to the
 * previous screen. A local broadcast receiver, registered only between onResume and onPause,
 * copies a code from incoming SMS text into the input field.
 */
package com.raltebex.nmc.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.BusFeedBackFragment;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.AsyncRequest;
import com.raltebex.nmc.util.AsyncRequestCallBack;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.UrlConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OTPVerifyFragment extends Fragment{
    /**
     * Request code for the READ_SMS prompt raised at the end of initUI; this class does not
     * override a permission result callback to read it.
     */
    private static final int PERMISSION_REQUEST_READ_SMS = 100;
    View rootView;
    TextView sentToText;
    EditText otpInput;
    Button verifyButton, resendButton;
    String mobileNumber ;
    ProgressDialog progressDialog;
    /**
     * Screen name sent to the analytics tracker on every resume.
     */
    String screenName = "NextBus Information Screen";
    private Tracker mTracker;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Set to the host activity in onCreateView; preference access, toasts and dialogs depend on
     * it, so the other methods only work after onCreateView has run.
     */
    private Context myContext = null;
    /**
     * Written into preferences to clear the registration and pending-verification flags.
     */
    String emptyString = "";

    /**
     * Applies the saved language before inflating, so strings in the layout resolve in that
     * language. Locale.setDefault changes the default for the whole process, not just this screen.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myContext = getActivity();
        String language = AppUtil.getStringValueFromPrefrence(getActivity(),  AppConstant.PREF_LANGUAGE);
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getResources().updateConfiguration(config,getActivity().getResources().getDisplayMetrics());
        rootView = inflater.inflate(R.layout.otp_verification, container, false);
        // The cast requires the application object to be ApplicationClass, otherwise it throws
        // ClassCastException.
        mTracker = ((ApplicationClass) getActivity().getApplicationContext()).getDefaultTracker();
        progressDialog = new ProgressDialog(myContext, R.style.MyAlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        // initUI must come after rootView is inflated and myContext is set, because it looks up
        // views in rootView and reads preferences through myContext.
        initUI();
        return rootView;
    }

 private void initUI(){
        ImageButton backButton = rootView.findViewById(R.id.btn_back);
        otpInput = rootView.findViewById(R.id.edit_otp);
        verifyButton = rootView.findViewById(R.id.btn_verify);
        resendButton = rootView.findViewById(R.id.btn_resend);
        sentToText = rootView.findViewById(R.id.text_sent);
     // Read once here; both request builders put this field into Mob_No, so the number shown on
     // screen is the one sent.
     mobileNumber = AppUtil.getStringValueFromPrefrence(myContext,"PERF_USER_MOB");
     sentToText.setText(getString(R.string.sent_to) + " " + mobileNumber);
     backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Going back clears both flags, so the user is not treated as registered or as
                // waiting for a code.
                AppUtil.saveStringValueInPrefrence(myContext,"PREF_APP_REG", emptyString);
                AppUtil.saveStringValueInPrefrence(myContext, "PREF_OTP_VERIFY", emptyString);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
     verifyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String otpValue = otpInput.getText().toString();
                // Only an empty field is rejected; any non-empty text, for example "12", is sent
                // as it is, without a length or digit check.
                if(otpValue.length() < 1) {
                    Toast.makeText(myContext,getString(R.string.invalid_otp),Toast.LENGTH_SHORT).show();
                } else {
                    if(AppUtil.isNetworkAvailable(myContext)){
                        // The "registered" flag is set to "1" before the request goes out,
                        // whatever the server later answers.
                        AppUtil.saveStringValueInPrefrence(myContext, "registered", "1");
                        // Verify sends the typed code as regOTP with resendOTP "0".
                        postHttpRequest(mobileNumber,otpValue, "0");
                    } else {
                        alertDialogManager.showAlertInternetConnection(myContext);
                    }
                }
            }
        });
     resendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(AppUtil.isNetworkAvailable(myContext)){
                    AppUtil.saveStringValueInPrefrence(myContext, "registered", "1");
                    // Resend sends an empty regOTP with resendOTP "1".
                    resendRequest(mobileNumber, "", "1");
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });
        // The prompt is shown only when READ_SMS is not yet granted; the answer goes to the host
        // activity passed to ActivityCompat.
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_SMS}, PERMISSION_REQUEST_READ_SMS);
        }
}

 public void onResume(){
        super.onResume();
     mTracker.setScreenName(screenName);
     mTracker.send(new HitBuilders.ScreenViewBuilder().build());

     // Registered here and removed in onPause, so the SMS receiver writes to otpInput only while
     // the screen is in the foreground. Any exception is printed and ignored.
     try {
         LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("otp"));
     }catch (Exception e){
         e.printStackTrace();
     }
 }

 public void onPause() {
        super.onPause();
     try {
         // Undoes the registration from onResume; the catch covers an unregister call that fails.
         LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
     }catch (Exception e){
         e.printStackTrace();
     }
 }

 /**
  * Sends the request as a single form field, ReqStr. It holds
  * {"Parameter":[{...}],"MethodName":"userRegistration"}, encrypted by AppUtil and then
  * URL-encoded as UTF-8. The reply is decrypted and handed to parserAndShowMessage.
  */
 private void postHttpRequest(String username, String regOtp, String resendOtp ){
     HashMap<String, String> mapData = new HashMap<String, String>();
     try {
         String strTxt = "";
         String deviceId = AppUtil.getDeviceId(getActivity());
         try {
             JSONArray jsonParamArray = new JSONArray();
             JSONObject jsonParam = new JSONObject();
             jsonParam.put("IMEI_No", deviceId);
             jsonParam.put("Name", "");
             jsonParam.put("Mob_No", mobileNumber);
             jsonParam.put("Email_Id", AppUtil.getStringValueFromPrefrence(myContext,"PERF_USER_EMAIL_ID"));
             jsonParam.put("Gender", "");
             jsonParam.put("Mob_Type", "Android");
             jsonParam.put("Age_Group", "");
             jsonParam.put("Sender_GCM_Id", "");
             jsonParam.put("resendOTP", resendOtp);
             jsonParam.put("regOTP", regOtp);
             jsonParamArray.put(jsonParam);
             JSONObject reqStrJsonParam = new JSONObject();
             reqStrJsonParam.put("Parameter", jsonParamArray);
             reqStrJsonParam.put("MethodName", "userRegistration");
             strTxt = reqStrJsonParam.toString();
             LogManager.printLog("OTP verify Request:- ", "" + strTxt);
             // If building the JSON or encrypting it throws, the empty inner catch lets the
             // request still be sent, with mapData lacking ReqStr.
             mapData.put("ReqStr", URLEncoder.encode(new AppUtil().getEncription(strTxt), "UTF-8"));
         } catch (Exception e) {
         }
         new AsyncRequest(getActivity(), "POST", mapData, true, new AsyncRequestCallBack() {
             @Override
             public void asyncResponse(String data, String type) {
                 // Response handling has two failure paths: an empty decrypted reply shows the
                 // generic server-failure alert, and a non-empty one is parsed.
                 String decriptedData = new AppUtil().getDecryption(data);
                 LogManager.printLog("","======Response OTP Verify======>"+decriptedData);
                 if(!AppUtil.isEmpty(decriptedData)) {
                     parserAndShowMessage(decriptedData);
                 }else {
                     alertDialogManager.showAlertServerFailed(myContext);
                 }
             }
         }).execute(new String[]{UrlConfiguration.BASE_URL, ""});
     }catch(Exception e){}
 }

 /**
  * Expects a JSON object with "status" and "message". If either key is missing, or the text is not
  * JSON, getString or the constructor throws, and the catch shows the server-failure alert. Status
  * is compared case-insensitively, so "OK" and "ok" both count as success.
  */
 private void parserAndShowMessage(String message){
     try{
         if(AppUtil.isEmpty(message)){
             alertDialogManager.showAlertServerFailed(getActivity());
         }else{
             JSONObject jsonRootObject = new JSONObject(message);
             String status = jsonRootObject.getString("status");
             String mess = jsonRootObject.getString("message");
             if(status.equalsIgnoreCase("ok")){
                 AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity() , R.style.MyAlertDialogStyle);
                 alertDialog.setTitle(myContext.getString(R.string.text_deafult_message_heading));
                 alertDialog.setMessage(mess);
                 // The dialog cannot be dismissed without pressing OK, because only the OK handler
                 // updates the preferences and leaves this screen.
                 alertDialog.setCancelable(false);
                 alertDialog.setPositiveButton(myContext.getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                         // Clears the pending-verification flag and sets PREF_APP_REG to "1", the
                         // opposite of what the back button writes.
                         AppUtil.saveStringValueInPrefrence(myContext, "PREF_OTP_VERIFY",emptyString);
                         AppUtil.saveStringValueInPrefrence(myContext,"PREF_APP_REG", "1");
                         // If the saved module is "nextBus" (any case), mainContainer is replaced
                         // with the feedback screen. Otherwise the back stack is popped to return
                         // to the previous screen.
                         if(AppUtil.getStringValueFromPrefrence(getActivity(),"PERF_APP_MODULE").equalsIgnoreCase("nextBus")){
                             FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                             // The second BusFeedBackFragment instance only supplies the tag, its
                             // simple class name. The first instance is the one shown.
                             fragmentTransaction.replace(R.id.mainContainer, new BusFeedBackFragment(), new BusFeedBackFragment().getClass().getSimpleName());
                             fragmentTransaction.disallowAddToBackStack();
                             // commitAllowingStateLoss lets the replace go through even if the
                             // activity has already saved its state. That state can then be lost
                             // on restore.
                             fragmentTransaction.commitAllowingStateLoss();
                         }else{
                             getActivity().getSupportFragmentManager().popBackStack();
                         }
                     }
                 });
                 AlertDialog alert = alertDialog.create();
                 alert.show();
             } else{
                 // For a non-ok status, the server's own message is shown if it has one. Otherwise
                 // the generic server-failure alert is shown.
                 if(!AppUtil.isEmpty(mess)){
                     alertDialogManager.showAlertWithMessage(getActivity(), mess);
                 } else{
                     alertDialogManager.showAlertServerFailed(getActivity());
                 }
             }
         }
     } catch(Exception e) {
         e.printStackTrace();
         alertDialogManager.showAlertServerFailed(getActivity());
     }
 }

  /**
   * Builds the same payload as postHttpRequest from the caller's regOTP and resendOTP values. It
   * posts to the "/GetRequestString" endpoint and sends the decrypted reply to
   * resendparseShowMessage.
   */
  public void resendRequest(String username, String regOtp, String resendOtp ) {
     HashMap<String, String> mapData = new HashMap<String, String>();
     try {
         String strTxt = "";
         String deviceId = AppUtil.getDeviceId(getActivity());
         try {
             JSONArray jsonParamArray = new JSONArray();
             JSONObject jsonParam = new JSONObject();
             jsonParam.put("IMEI_No", deviceId);
             jsonParam.put("Name", "");
             jsonParam.put("Mob_No", mobileNumber);
             jsonParam.put("Email_Id", AppUtil.getStringValueFromPrefrence(myContext,"PERF_USER_EMAIL_ID"));
             jsonParam.put("Gender", "");
             jsonParam.put("Mob_Type", "Android");
             jsonParam.put("Age_Group", "");
             jsonParam.put("Sender_GCM_Id", "");
             jsonParam.put("resendOTP", resendOtp);
             jsonParam.put("regOTP", regOtp);
             jsonParamArray.put(jsonParam);
             JSONObject reqStrJsonParam = new JSONObject();
             reqStrJsonParam.put("Parameter", jsonParamArray);
             reqStrJsonParam.put("MethodName", "userRegistration");
             strTxt = reqStrJsonParam.toString();
             LogManager.printLog("OTP verify Request:- ", "" + strTxt);
             mapData.put("ReqStr", URLEncoder.encode(new AppUtil().getEncription(strTxt), "UTF-8"));
         } catch (Exception e) {
         }
         new AsyncRequest(getActivity(), "POST", mapData, true, new AsyncRequestCallBack() {
             @Override
             public void asyncResponse(String data, String type) {
                 String decriptedData = new AppUtil().getDecryption(data);
                 LogManager.printLog("","======Response OTP Verify======>"+decriptedData);
                 if(!AppUtil.isEmpty(decriptedData)) {
                     resendparseShowMessage(decriptedData);
                 }else {
                     alertDialogManager.showAlertServerFailed(myContext);
                 }
             }
         }).execute(new String[]{UrlConfiguration.BASE_URL +"/GetRequestString", ""});
     }catch(Exception e){}
 }

 /**
  * Unlike the verify parser, this one changes no preferences and stays on this screen. A non-empty
  * message is shown whether the status is ok or not, and the generic failure alert covers an empty
  * message or a parse error.
  */
 private void resendparseShowMessage(String message){
     try{
         if(AppUtil.isEmpty(message)){
             alertDialogManager.showAlertServerFailed(getActivity());
         }else{
             JSONObject jsonRootObject = new JSONObject(message);
             String status = jsonRootObject.getString("status");
             String mess = jsonRootObject.getString("message");
             if(status.equalsIgnoreCase("ok")){
                 alertDialogManager.showAlertWithMessage(getActivity(), mess);
             } else{
                 if(!AppUtil.isEmpty(mess)){
                     alertDialogManager.showAlertWithMessage(getActivity(), mess);
                 } else{
                     alertDialogManager.showAlertServerFailed(getActivity());
                 }
             }
         }
     } catch(Exception e) {
         e.printStackTrace();
         alertDialogManager.showAlertServerFailed(getActivity());
     }
 }

  // Fills the OTP field with the last six characters of a matching SMS
  private BroadcastReceiver receiver = new BroadcastReceiver() {
     @Override
     public void onReceive(Context context, Intent intent) {
         // Only the local "otp" action registered in onResume is handled. If the SMS text contains
         // AppConstant.SMS_TEXT, its last six characters are taken. For a 40-character message
         // this is substring(34, 40). The message must be at least six characters long, or
         // substring throws.
         if (intent.getAction().equalsIgnoreCase("otp")) {
             final String message = intent.getStringExtra("message");
             String otpValue = "";
             if(message.contains(AppConstant.SMS_TEXT)){
                 otpValue = message.substring(message.length()-6, message.length());
             }
             // When the text does not match, otpValue stays "" and any code the user has already
             // typed is cleared.
             otpInput.setText(otpValue);
         }
     }
 };

/**
 * Only calls the superclass; no cleanup is done here, because the receiver is already removed in
 * onPause.
 */
@Override
public void onDestroy() {
    super.onDestroy();
}
}
