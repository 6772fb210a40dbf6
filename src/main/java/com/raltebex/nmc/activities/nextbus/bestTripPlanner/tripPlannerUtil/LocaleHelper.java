package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the trip planner's saved language. The language code ("en" or "mr") is kept in
 * "BestAppSharedPreferences" under "Locale.Helper.Selected.Language"; English is used until one
 * is saved.
 */
public class LocaleHelper {

    /**
     * Sets the saved language as the default locale and on the given context's resources, the way
     * the other screens apply theirs, and returns the same context so it can also be handed to
     * attachBaseContext.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getPersistedLanguage(context));
    }

    private static String getPersistedLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.BEST_APP_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(AppConstants.LanguageConstants.SELECTED_LANGUAGE, AppConstants.LanguageConstants.ENGLISH_LOCALE);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
