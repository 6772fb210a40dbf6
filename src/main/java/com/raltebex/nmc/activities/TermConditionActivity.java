/*
 * Shows the terms page from the server in a WebView, with a progress bar that hides when loading
 * is done. The proceed button moves on only when the checkbox is ticked. It opens HomeActivity and
 * stores "agree" under PREF_SELECT_TERM_CONDITION, which the splash screen checks to skip this
 * screen next time.
 */
package com.raltebex.nmc.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.home.HomeActivity;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.UrlConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TermConditionActivity extends Activity{

	WebView webView;
	CheckBox termsCheckBox;
	Button proceedButton;
	private Tracker mTracker;
	String screenName = "Term Condition Screen";

	AlertDialogManager alertDialogManager = new AlertDialogManager();

	ProgressBar progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_condition);

		// Analytics
		ApplicationClass application = (ApplicationClass) getApplicationContext();
		mTracker = application.getDefaultTracker();

		termsCheckBox = findViewById(R.id.chk_tc);
		proceedButton = findViewById(R.id.btn_procced);

		proceedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without the tick no preference is written, so the terms screen returns on the
				// next launch.
				if(termsCheckBox.isChecked()){
					Intent nextActivity = new Intent(TermConditionActivity.this, HomeActivity.class);
					startActivity(nextActivity);
					finish();	

					AppUtil.saveStringValueInPrefrence(
							TermConditionActivity.this, "PREF_SELECT_TERM_CONDITION",
							"agree");
				}else{
					alertDialogManager.showAlertDialog(TermConditionActivity.this,getString(R.string.text_deafult_message_heading),getString(R.string.e_text_agree_dialog),true);
				}

			}
		});

		// onCreate already runs on the UI thread, so runOnUiThread runs this at once. webView is
		// therefore assigned before setWebChromeClient uses it below.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				webView = findViewById(R.id.webview);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(UrlConfiguration.Nextbus_TermCondition+"/TermCondition.html");
				// Links that are tapped load inside this WebView instead of opening another app.
				webView.setWebViewClient(new MyWebViewClient());

				// enable Javascript
				webView.getSettings().setJavaScriptEnabled(true);

				webView.getSettings().setBuiltInZoomControls(true);						
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setSupportZoom(true);
				// Scale 1 starts at the smallest zoom allowed; with the wide viewport the page
				// opens zoomed out, and the zoom controls let the reader enlarge it.
				webView.setInitialScale(1);	
			}
		});

		// Progress bar
		progressBar = findViewById(R.id.progressbar_Horizontal);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				progressBar.setProgress(newProgress);

				// Any value below 100 shows the bar again, so it reappears when a link starts
				// loading a new page.
				if(newProgress==100){
				progressBar.setVisibility(View.GONE);
				}else{
				progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}



	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			// Returning true tells the WebView the load was handled here, by the loadUrl call
			// above.
			return true;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Analytics 
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without storing agreement, so the terms are shown again on the
		// next launch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  //check if the key event was the Back button
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
