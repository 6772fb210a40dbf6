package com.raltebex.nmc.java;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;

/**
 * The app's Application (android:name in the manifest). It holds what the screens share: the
 * analytics tracker, the screen registered as current, and the last location fix of the journey
 * planner.
 */
public class ApplicationClass extends Application {

    /**
     * No analytics property id ships with the app; hits go to the tracker and nowhere else.
     */
    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";

    private static ApplicationClass mInstance;

    private Tracker mTracker;
    // Weak, so a screen that has been destroyed is not kept alive by the application.
    private WeakReference<Activity> mCurrentActivity;
    // 0.0 means no fix yet.
    private double mLatitude;
    private double mLongitude;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationClass getInstance() {
        return mInstance;
    }

    /**
     * The app's tracker, made on the first call and the same object afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }

    /**
     * Registers the screen that dialogs, permission requests and the planner's callbacks use.
     * Screens call it from onCreate/onResume.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    /**
     * @return the screen last registered with setCurrentActivity, or null when none is alive
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double longitude) {
        mLongitude = longitude;
    }
}
