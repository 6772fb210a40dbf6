/*
 * Collects a commuter's name, mobile number, email, gender and optional age group, checks them on
 * the device, and posts them as an encrypted registration request. onCreateView applies the saved
 * language, builds the age arrays and wires the views through initUI. The sign-up tap runs the
 * terms, network and form checks before LoginDataSend. The age picker writes selectedAgeGroup,
 * which the sign-up tap reads later. The decrypted reply either stores the user's details in
 * shared preferences and replaces this screen with OTP verification, or shows the server's
 * message.
 */
package com.raltebex.nmc.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment{

	EditText nameField, phoneField, emailField, ageField;
	View rootView;
	TextView termsText;
	RadioGroup genderGroup;
	CheckBox termsCheckBox;
	private Tracker mTracker;
	String screenName = "Registration Screen";
	/**
	 * Static, so every instance shares it; LoginDataSend turns a null value or the literal text
	 * "null" into an empty string before sending it.
	 */
	public static String regId;

	String deviceId = "";
	private String[] ageGroup;
	/**
	 * Stays null until the user picks an age, so the sign-up handler must handle null as well as a
	 * real value.
	 */
	String selectedAgeGroup;
	private String[] ageGroupDisplay;

	AlertDialogManager alertDialogManager = new AlertDialogManager();
	private Context myContext = null;

	Dialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.myContext = getActivity();

		// Language Changes
		String language = AppUtil.getStringValueFromPrefrence(getActivity(),
				AppConstant.PREF_LANGUAGE);
		// The locale is set before inflating and before the getString calls below, so the layout
		// and the age labels resolve in the saved language.
		Locale myLocale = new Locale(language);
		Locale.setDefault(myLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		getActivity().getResources().updateConfiguration(config,
				getActivity().getResources().getDisplayMetrics());
		// Language Changes

		rootView = inflater.inflate(R.layout.fragment_registration, container,
				false);

		// Get tracker.
		ApplicationClass application = (ApplicationClass) getActivity()
				.getApplicationContext();
		mTracker = application.getDefaultTracker();

		// Age Group
		ageGroupDisplay = new String[] {
				getString(R.string.text_below_18),
				"\u25cf  18 - 25",
				"\u25cf  25 - 40",
				getString(R.string.text_above_40)};

		// Parallel to ageGroupDisplay by index: the dialog shows the bulleted label and this array
		// holds the value sent to the server. For example, picking position 1 shows "●  18 - 25"
		// in the field and sends "18 - 25".
		ageGroup = new String[] {
				getString(R.string.txt_below_18),
				"18 - 25", "25 - 40",
				getString(R.string.txt_above_40)};

		//Init UI
		initUI();

		return rootView;
	}

	private void initUI() {

		// Back Button
		ImageButton backButton = rootView.findViewById(R.id.btn_back);



		Button registrationButton = rootView.findViewById(R.id.btn_signup);
		nameField = rootView.findViewById(R.id.edt_username);
		phoneField = rootView.findViewById(R.id.edt_phone_no);
		emailField = rootView.findViewById(R.id.edt_useremail);
		genderGroup = rootView.findViewById(R.id.radioGender);

		termsText = rootView.findViewById(R.id.tv_tc);
		termsCheckBox = rootView.findViewById(R.id.chk_tc);
		ageField = rootView.findViewById(R.id.selectAgeType);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});


		// Age List
		ageField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Show Age Alert Dialog
				showAgeList();
			}
		});

		registrationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracker
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Tap on Registration button auto").build());

				// The checks run in order (terms box, then network, then form fields), and each
				// failure shows its own alert, so only a ticked, connected and valid form reaches
				// LoginDataSend.
				if (termsCheckBox.isChecked()) {
					if (AppUtil.isNetworkAvailable(myContext)) {

						if (FormValidate_Registration()) {

							// The gender label comes from whichever radio button is checked in the
							// group.
							RadioButton genderTypeButton = rootView.findViewById(genderGroup.getCheckedRadioButtonId());

							// The try block covers a null selectedAgeGroup, since calling equals
							// on null throws; both that case and the placeholder text become an
							// empty age group.
							try {
								if (selectedAgeGroup.equals("Select your Age")) {
									selectedAgeGroup = "";
								}
							} catch (Exception e) {
								selectedAgeGroup = "";
							}

							// The name is sent as typed, untrimmed, although namePattern checked
							// the trimmed version.
							LoginDataSend(nameField.getText().toString(),
									phoneField.getText().toString(), emailField
											.getText().toString(),
									genderTypeButton.getText().toString(),
									selectedAgeGroup);
						}

					} else {
						alertDialogManager
						.showAlertInternetConnection(myContext);
					}
				} else {
					alertDialogManager.showAlertDialog(
							myContext,
							getString(R.string.text_deafult_message_heading),
							getString(R.string.text_agree_dialog), false);
				}

			}
		});

		termsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				termsCondition_Dialogue();
			}
		});

	}

	private void showAgeList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.MyAlertDialogStyle);
		builder.setTitle(getString(R.string.sel_age_group));
		builder.setItems(ageGroupDisplay, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				// The tapped position indexes both arrays, so the stored value and the shown label
				// always come from the same age range.
				selectedAgeGroup = ageGroup[position];
				ageField.setText(ageGroupDisplay[position]);
				dialog.dismiss();
			}
		});
		builder.show();
	}	

	@Override
	public void onResume() {
		super.onResume();
		// Google Analytics
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the first failing check shows a toast and returns false. The order is name, then phone,
	 * then email, then the name's letters. A blank name, a short phone and a bad email together
	 * show only the name message.
	 */
	public boolean FormValidate_Registration() {
		boolean flagForm;

		if (nameField.getText().toString().length() == 0) {
			flagForm = false;

			Toast.makeText(myContext, getString(R.string.enter_name),
					Toast.LENGTH_SHORT).show();
		} else if (phoneField.getText().toString().length() == 0) {
			flagForm = false;
			Toast.makeText(myContext, getString(R.string.enter_mobile),
					Toast.LENGTH_SHORT).show();
		} else if (phoneField.getText().toString().length() < 10) {
			flagForm = false;
			Toast.makeText(myContext, getString(R.string.enter_valid_mobile),
					Toast.LENGTH_SHORT).show();
		} else if (emailField.getText().toString().length() == 0) {
			flagForm = false;
			Toast.makeText(myContext, getString(R.string.enter_email_id),
					Toast.LENGTH_SHORT).show();
		} else if (!checkEmail(emailField.getText().toString())) {
			flagForm = false;
			Toast.makeText(myContext, getString(R.string.enter_valid_email_id),
					Toast.LENGTH_SHORT).show();
		} else if (!namePattern(nameField.getText().toString().trim())) {
			flagForm = false;
			Toast.makeText(myContext, getString(R.string.enter_valid_name),
					Toast.LENGTH_SHORT).show();
		} else {
			flagForm = true;
		}

		return flagForm;
	}

	private boolean checkEmail(String email) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	private boolean namePattern(String name) {

		// Only ASCII letters and spaces, with at least one character, so "Anne-Marie" or "José" is
		// rejected.
		Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z ]+$");
		return NAME_PATTERN.matcher(name).matches();
	}

	public void termsCondition_Dialogue() {
		final Dialog termsDialog = new Dialog(myContext,
				android.R.style.Theme_Translucent_NoTitleBar);
		// The window feature has to be requested before setContentView.
		termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		termsDialog.setContentView(R.layout.termscondition_dialogue);

		// The back key closes the dialog, but a touch outside it does not; the close button
		// dismisses it explicitly.
		termsDialog.setCancelable(true);
		termsDialog.setCanceledOnTouchOutside(false);

		Button closeButton = termsDialog.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				termsDialog.dismiss();
			}
		});
		termsDialog.show();

	}

	private void LoginDataSend(String Name, String Mobile_No, String Email_Id,
			String Gender, String Age_Group) {

		HashMap<String, String> params = new HashMap<String, String>();

		try {
			deviceId = AppUtil.getDeviceId(getActivity());
			try {
				// A null regId throws inside this try, and the catch sets it to an empty string.
				if (regId.equalsIgnoreCase("null")) {
					regId = "";
				}
			} catch (Exception e) {
				regId = "";
			}
			try {

				// Builds {"Parameter":[{fields}],"MethodName":"userRegistration"}; resendOTP and
				// regOTP are always "0" and "" on this first call.
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("IMEI_No", deviceId);
				jsonObject.put("Name", Name);
				jsonObject.put("Mob_No", Mobile_No);
				jsonObject.put("Email_Id", Email_Id);
				jsonObject.put("Gender", Gender);
				jsonObject.put("Mob_Type", "Android");
				jsonObject.put("Age_Group", Age_Group);
				jsonObject.put("Sender_GCM_Id", regId);
				jsonObject.put("resendOTP", "0");//Default Value
				jsonObject.put("regOTP", "");//Default Value

				jsonArray.put(jsonObject);

				JSONObject requestObject = new JSONObject();
				requestObject.put("Parameter", jsonArray);
				requestObject.put("MethodName", "userRegistration");

				String jsonString = requestObject.toString();

				LogManager.printLog("Login Request:- ", "" + jsonString);

				AppUtil appUtil = new AppUtil();
				// The whole JSON text is encrypted, then URL-encoded as UTF-8 and sent as the
				// single ReqStr parameter.
				String encrypetedData = appUtil.getEncription(jsonString);
				params.put("ReqStr",
						URLEncoder.encode(encrypetedData, "UTF-8"));

			} catch (Exception parseEx) {
			}

			// If building or encrypting the body throws, the catch above swallows it and this
			// request still runs, with no ReqStr entry in params.
			new AsyncRequest(getActivity(), "POST", params, true,
					new AsyncRequestCallBack() {

				@Override
				public void asyncResponse(String response, String response_code) {

					AppUtil appUtil = new AppUtil();
					String decryptedData = appUtil.getDecryption(response);
					LogManager.printLog("", "======Response Login======>" + decryptedData);
					// An empty decrypted reply counts as a server failure.
					if (!AppUtil.isEmpty(decryptedData)) {

						try {
							//JSON Execute
							JSONObject object = new JSONObject(decryptedData);

							//Get Status value
							String status = object.getString("status");
							// "message" is read before the status check, so a reply without it
							// goes to the catch below even when the status is ok.
							String statusMsg = object.getString("message");

							if (status.equalsIgnoreCase("ok")) {

								String commuterId = object
										.getString("CommuterId");

								// The name, phone and email are read from the fields again when
								// the reply arrives, not from the values that were sent.
								AppUtil.saveStringValueInPrefrence(
										myContext,
										AppConstant.Perf_userName,
										nameField.getText().toString());

								AppUtil.saveStringValueInPrefrence(
										myContext,
										AppConstant.PREF_USER_ID,
										commuterId);

								//Saving Register value in Shared Preference
								AppUtil.saveStringValueInPrefrence(
										myContext,
										"PREF_OTP_VERIFY",
										"1");

								//Saving Register value in Shared Preference
								AppUtil.saveStringValueInPrefrence(
										myContext,
										"PREF_APP_REG",
										"");

								//Registered Mobile and Email ID 
								AppUtil.saveStringValueInPrefrence(
										myContext,
										"PERF_USER_MOB",
										phoneField.getText().toString());

								AppUtil.saveStringValueInPrefrence(
										myContext,
										"PERF_USER_EMAIL_ID",
										emailField.getText().toString());

								FragmentTransaction fragmentTransaction = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								// The second OTPVerifyFragment instance only supplies the tag
								// name; the first is the one that is shown.
								fragmentTransaction.replace(R.id.mainContainer, new OTPVerifyFragment(),
										new OTPVerifyFragment()
										.getClass()
										.getSimpleName());

								// No back stack entry, so back from OTP verification cannot return
								// to this form; commitAllowingStateLoss avoids an exception if the
								// reply arrives after the activity saved its state.
								fragmentTransaction
								.disallowAddToBackStack();
								fragmentTransaction
								.commitAllowingStateLoss();

							} else {
								alertDialogManager
								.showAlertWithMessage(
										myContext, statusMsg);
							}

						} catch (Exception e) {
							// A reply that is not JSON, or lacks status, message or CommuterId,
							// ends here with the server-failure alert.
							LogManager.printLog("Error", "Error response parsing");
							alertDialogManager.showAlertServerFailed(myContext);
						}

					} else {
						alertDialogManager.showAlertServerFailed(myContext);
					}
				}

			}).execute(new String[] { UrlConfiguration.BASE_URL, "" });
		} catch (Exception parseEx) {

		}

	}

}
