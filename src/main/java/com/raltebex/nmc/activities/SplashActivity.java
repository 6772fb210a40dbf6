package com.raltebex.nmc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.home.HomeActivity;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Shows the splash for splashDelay ms (2000), then opens HomeActivity if the terms were accepted,
 * else TermConditionActivity.
 */
public class SplashActivity extends Activity{

	private com.google.android.gms.analytics.Tracker mTracker;
	int splashDelay = 2000;
	Handler handler = null;
	Thread myThread = null;
	String screenName = "Splash Screen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Analytics
		mTracker = ((ApplicationClass) getApplication()).getDefaultTracker();

		// Stored location and user id are cleared on every launch.
		AppUtil.saveStringValueInPrefrence(SplashActivity.this,AppConstant.PREF_CURRENT_LAT,"");
		AppUtil.saveStringValueInPrefrence(SplashActivity.this,AppConstant.PREF_CURRENT_LON,"");

		AppUtil.saveStringValueInPrefrence(SplashActivity.this, AppConstant.PREF_USER_ID, "");

		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The delay sleeps off the main thread. The handler, created on the main thread in
		// onCreate, brings openNextScreen back there to start activities. Each resume starts a new
		// timer, and only the timer of the current resume opens the next screen: onPause drops it.
		myThread = new Thread() {

			public void run() {

				try {

					sleep(splashDelay);
					final Thread timer = this;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (myThread == timer) {
								openNextScreen();
							}
						}
					});
				} catch (Exception ex) {

				}
			}

		};
		myThread.start();

		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onPause() {
		super.onPause();
		myThread = null;
	}

	
	protected void openNextScreen() {

		// Only the exact value "agree" skips the terms screen.
		if(AppUtil.getStringValueFromPrefrence(SplashActivity.this, "PREF_SELECT_TERM_CONDITION").equals("agree")){

			Intent i = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(i);

			finish();	
		}else{
			Intent i = new Intent(SplashActivity.this, TermConditionActivity.class);
			startActivity(i);

			finish();	
		}
	}
}
