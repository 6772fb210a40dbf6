/*
 * Shows a bus complaint form and sends it to the server as an encrypted request. onCreateView
 * applies the stored language, builds the form and fetches the feedback options at once; their
 * callback sorts the options by type into three arrays, and the complaint-type field opens a
 * picker over the bus array. The date and time pickers write selectedDate and selectedTime, which
 * validateFeedbackForm and timeValidation check and sendFeedbackData sends, so a submission needs
 * both pickers to have run first. Both server calls wrap a method name and parameters in a JSON
 * envelope, encrypt and URL-encode it, and post it to the same endpoint. The confirmation dialog
 * after a successful submission ends the activity.
 */
package com.raltebex.nmc.activities.nextbus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusFeedBackFragment extends Fragment {
    View rootView;

    /* Google Analytics */
    private Tracker mTracker;
    /**
     * Re-sent with a screen view in every onResume.
     */
    String screenName = "Aapli FeedBack Screen";

    /**
     * Set from getActivity() in onCreateView. Used for toasts, alerts and the network check,
     * including inside the server callbacks.
     */
    private Context myContext = null;




    /**
     * Shown while the options request runs and hidden by its callback; a touch outside the dialog
     * does not cancel it.
     */
    private ProgressDialog pDialog;

    EditText complaintTypeInput;
    EditText nameInput;
    EditText mobileInput;
    EditText busNoInput;
    EditText routeNoInput;
    EditText commentInput;
    Button submitButton;

    private String selectedComplaint;

    Button dateButton, timeButton;
    /**
     * Both stay empty until a picker callback fills them, which is how validation tells whether a
     * date or time was chosen. selectedDate holds the button's "EEE, dd MMM yyyy" text;
     * selectedTime is 24-hour and unpadded, e.g. "9:5" for 9:05 in the morning.
     */
    String selectedDate = "", selectedTime = "";
    /**
     * Reset to today each time the date button is tapped, so the picker opens on the current day.
     */
    private int mYear, mMonth, mDay;

    AlertDialogManager alertDialogManager = new AlertDialogManager();

    /**
     * Empty until the getFeedbackOptionList callback replaces them; tapping the complaint-type
     * field before then shows a list with no items.
     */
    private String[] complaintCategoryBus={};
    private String[] complaintCategoryDTC={};
    private String[] complaintCategoryMetro={};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {

        myContext = getActivity();

        /* Set the language */
        String language = AppUtil.getStringValueFromPrefrence(
                getActivity(), AppConstant.PREF_LANGUAGE);
        // The locale is set before inflating so the layout and later getString calls resolve in
        // the stored language. Locale.setDefault also changes the process default, which the
        // locale-free formatter in timeValidation uses.
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());

        rootView = inflater.inflate(R.layout.fragment_nextbus_feedback,
                container, false);


        // Created here so it exists before getFeedbackOptionList shows it.
        pDialog = new ProgressDialog(getActivity(),
                R.style.MyAlertDialogStyle);
        pDialog.setCanceledOnTouchOutside(false);

        ApplicationClass application = (ApplicationClass) getActivity()
                .getApplicationContext();
        mTracker = application.getDefaultTracker();

        hideKeyboard();
        initUI();

        /* Get Complaint List */
        getFeedbackOptionList();

        return rootView;
    }

    private void initUI() {
        complaintTypeInput = (EditText) rootView
                .findViewById(R.id.complaintType);
        nameInput = rootView.findViewById(R.id.edit_name);
        mobileInput = rootView.findViewById(R.id.edit_mob);
        busNoInput = rootView.findViewById(R.id.edit_bus_no);
        routeNoInput = rootView.findViewById(R.id.edit_route_no);
        commentInput = rootView.findViewById(R.id.comment);

        submitButton = rootView.findViewById(R.id.btn_submit);
        dateButton = rootView.findViewById(R.id.btn_date);
        timeButton = rootView.findViewById(R.id.btn_time);

        ImageButton btn_back = rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View view) {
                getActivity().finish();
            }
        });


        /* Set Listener */
        complaintTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComplaintList();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before validation, so an offline user sees the connection
                // alert even with an incomplete form. sendFeedbackData runs only when every
                // validation check passes.
                if (AppUtil.isNetworkAvailable(myContext)) {
                    if(validateFeedbackForm()){
                        sendFeedbackData();
                    }

                }else{
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });




        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final SimpleDateFormat dateSelectedFormat = new SimpleDateFormat(
                        "EEE, dd MMM yyyy", Locale.ENGLISH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {

                                Calendar cal = Calendar.getInstance();
                                // Only the date fields are set; the time of day stays at the
                                // current time but the date-only format drops it.
                                cal.set(year, monthOfYear, dayOfMonth);

                                // The button text and selectedDate hold the same string, but
                                // timeValidation reads the button text.
                                dateButton.setText(dateSelectedFormat
                                        .format(cal.getTime()));
                                selectedDate = dateSelectedFormat
                                        .format(cal.getTime());

                            }
                        }, mYear, mMonth, mDay);
                // Capping the picker at now blocks future dates; a future time on today is caught
                // later by timeValidation.
                datePickerDialog.getDatePicker().setMaxDate(
                        System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Process to get Current Time
                final Calendar c = Calendar.getInstance();
                // The picker opens at the current time. Its last argument, false, asks for 12-hour
                // mode, but the listener still gets hourOfDay from 0 to 23.
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view,
                                    int hourOfDay, int minute) {

                                // Stored before hourOfDay is shifted below, so selectedTime keeps
                                // the 24-hour form that timeValidation parses with HH:mm.
                                selectedTime = hourOfDay + ":" + minute;
                                String timeSet;
                                // The conversion is for display only: 13:05 shows as "01:05 PM".
                                // 12:30 shifts to 0 and is mapped back to 12, giving "12:30 PM",
                                // and 0:15 shows as "12:15 AM".
                                if (hourOfDay < 12) {
                                    timeSet = "AM";
                                } else {
                                    timeSet = "PM";
                                    hourOfDay -= 12;
                                }
                                timeButton.setText(String.format("%02d:%02d ",
                                        hourOfDay == 0 ? 12 : hourOfDay, minute) + timeSet);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

    }

    /**
     * Checks run in a fixed order and only the first failure gets a toast, so the user fixes one
     * field per tap. Returns true only when every check passes.
     */
    public boolean validateFeedbackForm() {
        boolean result = false;

        if (nameInput.getText().toString().length() == 0) {
            Toast.makeText(myContext, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
        } else if (mobileInput.getText().toString().length() == 0) {
            Toast.makeText(myContext, getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
        } else if (mobileInput.getText().toString().length() < 10) {
            // Only the length is checked: "12345" fails, while any 10 or more characters pass,
            // digits or not.
            Toast.makeText(myContext, getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
        } else if (routeNoInput.getText().toString().length() == 0) {
            Toast.makeText(myContext, getString(R.string.enter_route_no), Toast.LENGTH_SHORT).show();
        } else if (selectedDate.isEmpty() || selectedDate.length() == 0) {
            Toast.makeText(myContext, getString(R.string.enter_date), Toast.LENGTH_SHORT).show();
        } else if (selectedTime.isEmpty() || selectedTime.length() == 0) {
            Toast.makeText(myContext, getString(R.string.enter_time), Toast.LENGTH_SHORT).show();
        } else if (!timeValidation()) {
            // A parse failure inside timeValidation also lands here, because it returns false.
            Toast.makeText(getContext(), getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
        } else if (AppUtil.isEmpty(complaintTypeInput.getText().toString())) {
            AppUtil.makeToast(myContext,getString(R.string.complaint_type),true);
        }

        else {
            result = true;
        }
        return result;
    }

    /**
     * Joins the date button text with a space and selectedTime, parses the result in English, and
     * compares it with the current time truncated to the minute. Any exception is logged and
     * yields false.
     */
    private boolean timeValidation() {
        boolean isValid = false;
        try {
            String datetoCompare = dateButton.getText().toString() + " "
                    + selectedTime;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm", Locale.ENGLISH);
            Date selectedDateTime = sdf.parse(datetoCompare);
            long mSelectedDateTime = selectedDateTime.getTime();

            // Formatting now and parsing it back drops seconds and milliseconds: at 14:37:45 the
            // value becomes 14:37:00, so a pick of 14:37 passes and 14:38 fails. This formatter
            // uses the default locale set in onCreateView.
            SimpleDateFormat strippedSdf = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm");
            String strippedDate = strippedSdf.format(System
                    .currentTimeMillis());
            Date lastCurrentDateTime = strippedSdf.parse(strippedDate);
            long mLastCurrentDateTime = lastCurrentDateTime.getTime();

            // Equal values count as valid, so the current minute is allowed.
            if (mSelectedDateTime <= mLastCurrentDateTime) {
                isValid = true;
            }
        } catch (Exception e) {
            LogManager.printLog("Date Time Exception ", "" + e);
        }
        return isValid;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();

        // Re-send the tracker
        mTracker.setScreenName(screenName);
        // Sent on each resume, so every return to this screen counts as another view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Lists only the bus categories. The chosen text goes into selectedComplaint and into the
     * field, which validation checks and the request sends; the field keeps it across re-creation.
     */
    private void showComplaintList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.sel_complaint_type));
        builder.setItems(complaintCategoryBus, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedComplaint = complaintCategoryBus[item];
                complaintTypeInput.setText(complaintCategoryBus[item]);
                dialog.dismiss();
            }
        });
        builder.show();
    }




    /**
     * Builds one feedback object from the form and wraps it as
     * {"Parameter":[object],"MethodName":"userComplaint"}. It then encrypts the JSON text,
     * URL-encodes it and posts it under ReqStr. Any exception while building shows the
     * server-failure alert and nothing is sent.
     */
    private void sendFeedbackData() {

        /* Web Service call for feedback submission */
        HashMap<String, String> requestParams = new HashMap<String, String>();
        try {
            String deviceId = AppUtil.getDeviceId(getActivity());

            JSONArray requestArray = new JSONArray();
            JSONObject feedbackReq = new JSONObject();

            feedbackReq.put("deviceId", deviceId);
            feedbackReq.put("busRegNo", busNoInput.getText().toString());
            feedbackReq.put("feedbackType", complaintTypeInput.getText().toString().trim());
            feedbackReq.put("comments", commentInput.getText().toString().trim());
            feedbackReq.put("fullName", nameInput.getText().toString());
            feedbackReq.put("mobileNo", mobileInput.getText().toString());
            feedbackReq.put("routeNo", routeNoInput.getText().toString());
            // Date and time are joined with a comma, e.g. the date text followed by ",9:5" for
            // 9:05.
            feedbackReq.put("journeyStartTime", selectedDate + "," + selectedTime);

            requestArray.put(feedbackReq);

            JSONObject tokenInput = new JSONObject();
            tokenInput.put("Parameter", requestArray);
            tokenInput.put("MethodName", "userComplaint");


            String requestJson = tokenInput.toString();

            /* Encrypt Data */
            String encryptedString = new AppUtil().getEncription(requestJson);

            /* Encoding Encrypted String with UTF-8 */
            String requestStr = URLEncoder.encode(encryptedString,
                    "UTF-8");

            requestParams.put("ReqStr", requestStr);

            LogManager.printLog("sendFeedbackData Request:- ", "" + requestJson);

            // The callback works on the decrypted reply. An empty result, a missing status or
            // message key, or a parse error all end in the server-failure alert.
            final AsyncRequest async = new AsyncRequest(getActivity(),
                    "POST", requestParams, true,
                    new AsyncRequestCallBack() {
                        public void asyncResponse(String response,
                                String errorMessage) {

                            String result = new AppUtil()
                                    .getDecryption(response);
                            LogManager.printLog("",
                                    "======send Feedback Data Response======>"
                                            + result);

                            String jnMessage, jnStatus;

                            if (!AppUtil.isEmpty(result)) {
                                try {
                                    JSONObject dataObj = new JSONObject(result);

                                    jnStatus = dataObj
                                            .getString(AppConstant.JN_STATUS);
                                    jnMessage = dataObj
                                            .getString(AppConstant.JN_MESSAGE);

                                    // The status match ignores case. The confirmation can only be
                                    // closed through OK, which finishes the host activity, so the
                                    // form closes after success.
                                    if (jnStatus.equalsIgnoreCase("ok")) {

                                        AlertDialog.Builder dialogueBox = new AlertDialog.
                                                Builder(myContext,
                                                R.style.MyAlertDialogStyle);
                                        dialogueBox
                                                .setTitle(myContext.getString(
                                                        R.string.text_deafult_message_heading));
                                        dialogueBox.setMessage(jnMessage);
                                        dialogueBox.setCancelable(false);

                                        dialogueBox
                                                .setPositiveButton(
                                                        myContext.getString(
                                                                R.string.text_ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                                getActivity()
                                                                        .finish();
                                                            }
                                                        });

                                        dialogueBox.show();
                                    } else {

                                        // Any other status shows the server's message and leaves
                                        // the form filled for another try.
                                        alertDialogManager.showAlertWithMessage(myContext, jnMessage);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogManager.printLog("Error",
                                            "Error response parsing");
                                    alertDialogManager
                                            .showAlertServerFailed(myContext);
                                }
                            } else {
                                alertDialogManager.showAlertServerFailed(myContext);
                            }
                        }
                    });

            // Same endpoint as the options request; the server tells the calls apart by the
            // MethodName inside the encrypted body. The second execute argument is an empty
            // string.
            String url = UrlConfiguration.BASE_URL + "/GetRequestString";
            String params = "";

            async.execute(url, params);

        } catch (Exception e) {
            e.printStackTrace();
            alertDialogManager.showAlertServerFailed(myContext);
        }

    }


    /**
     * Shows the progress dialog, then sends the device id under imeiNo with method GetFBOptions
     * through the same encrypt-and-encode path. The reply fills the category arrays. Errors while
     * building the request are only printed.
     */
    private void getFeedbackOptionList() {

        pDialog.setMessage("Loading...");
        pDialog.show();

        /* Web Service call for Feedback Options */

        HashMap<String, String> requestParams = new HashMap<String, String>();
        try {

            JSONArray requestArray = new JSONArray();
            JSONObject optionsReq = new JSONObject();
            optionsReq.put("imeiNo",AppUtil.getDeviceId(getActivity()));
            requestArray.put(optionsReq);

            JSONObject tokenInput = new JSONObject();
            tokenInput.put(AppConstant.JN_PARAMETER, requestArray);
            tokenInput.put(AppConstant.JN_METHOD_NAME, "GetFBOptions");

            String params = tokenInput.toString();

            /* Encrypt Data */
            String encryptedString = new AppUtil().getEncription(params);

            /* Encoding Encrypted String with UTF-8 */
            String requestStr = URLEncoder.encode(encryptedString,
                    "UTF-8");

            requestParams.put(AppConstant.JN_REQSTR, requestStr);

            LogManager.printLog("Feedback Option Service Request:- ", "" + params);
            final AsyncRequest async = new AsyncRequest(getActivity(),
                    "POST", requestParams, false,
                    new AsyncRequestCallBack() {
                        public void asyncResponse(String response,
                                String errorMessage) {

                            String result = new AppUtil().getDecryption(response);
                            LogManager.printLog("", "====== Feedback Option Service Response======>" + result);
                            // The dialog is dismissed before parsing, so it closes whatever the
                            // reply holds.
                            if (pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog.cancel();
                            }

                            try {
                                JSONObject dataObj = new JSONObject(result);
                                String jnStatus = dataObj
                                        .getString("status");
                                if (jnStatus.equalsIgnoreCase("OK")) {

                                    ArrayList<String> complaintCategoryArrayListBus = new ArrayList<String>();
                                    ArrayList<String> complaintCategoryArrayListDtc = new ArrayList<String>();
                                    ArrayList<String> complaintCategoryArrayListMetro = new ArrayList<String>();
                                    // allOptions is read as a string and parsed again as an array
                                    // of objects carrying optionType and fbOptions.
                                    String allOptions = dataObj.getString("allOptions");
                                    JSONArray jsonArray = new JSONArray(allOptions);
                                    /* Sort options by type */
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        // Type matching ignores case, and entries of any other
                                        // type are dropped. The metro test is a separate if, but
                                        // no type matches both dtc and metro, so each entry lands
                                        // in at most one list. Example: types BUS, Dtc, metro, BUS
                                        // give two bus options, one DTC and one metro.
                                        if (obj.getString("optionType").equalsIgnoreCase("BUS")) {
                                            complaintCategoryArrayListBus.add(obj.getString("fbOptions"));
                                        } else if (obj.getString("optionType").equalsIgnoreCase("dtc")) {
                                            complaintCategoryArrayListDtc.add(obj.getString("fbOptions"));
                                        }
                                        if (obj.getString("optionType").equalsIgnoreCase("metro")) {
                                            complaintCategoryArrayListMetro.add(obj.getString("fbOptions"));
                                        }
                                    }

                                    // The arrays are replaced only when the reply has entries. An
                                    // empty list shows the server-failure alert and keeps the
                                    // previous arrays.
                                    if (jsonArray.length() > 0) {
                                        complaintCategoryBus = new String[complaintCategoryArrayListBus.size()];
                                        complaintCategoryBus = complaintCategoryArrayListBus.toArray(complaintCategoryBus);

                                        complaintCategoryDTC = new String[complaintCategoryArrayListDtc.size()];
                                        complaintCategoryDTC = complaintCategoryArrayListDtc.toArray(complaintCategoryDTC);

                                        complaintCategoryMetro = new String[complaintCategoryArrayListMetro.size()];
                                        complaintCategoryMetro = complaintCategoryArrayListMetro.toArray(complaintCategoryMetro);
                                    } else {
                                        alertDialogManager
                                                .showAlertServerFailed(getActivity());
                                    }
                                } else {
                                    // A non-OK status is expected to carry a message, which is
                                    // shown as sent.
                                    String message = dataObj
                                            .getString("message");
                                    alertDialogManager.showAlertWithMessage(getActivity(), message);
                                }
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                                alertDialogManager.showAlertServerFailed(getActivity());
                            }
                        }
                    });

            String url = UrlConfiguration.BASE_URL + "/GetRequestString";
            async.execute(url, "");

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    private void hideKeyboard() {
        // Gets the service through the application context and hides the keyboard from the
        // activity's decor window; flag 0 adds no extra conditions.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getApplication().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }


}
