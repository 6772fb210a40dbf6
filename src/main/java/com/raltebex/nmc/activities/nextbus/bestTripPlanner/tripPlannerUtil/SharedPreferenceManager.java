/*
 * Process-wide store for user profile data, saved home and work places, bus tracking, arrival
 * alarm, stop selection and notification settings, all kept in the private SharedPreferences file
 * "BestAppSharedPreferences". getInstance must run before any other method, because it is the only
 * place that opens that file into the static mSharedPreferences, and most getters and setters use
 * that handle without a null check. Each setter opens an editor, writes its keys and calls apply,
 * so the disk write is asynchronous while a later read in the same process already sees the new
 * value. getDeviceUniqueId works apart from the rest, with its own preferences file and a static
 * cache.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.raltebex.nmc.R;
import com.raltebex.nmc.java.ApplicationClass;

import java.util.UUID;

public class SharedPreferenceManager {

    /**
     * Created lazily by getInstance. The preferences handle is static, so every instance uses the
     * same file once getInstance has run.
     */
    private static SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Assigned only inside getInstance, from the application instance, and null until the first
     * getInstance call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Device id cached for the whole process; null until getDeviceUniqueId first runs.
     */
    private static String uniqueID = null;

    /**
     * Creates the manager and opens the preferences file on the first call only, and later calls
     * return the same object. The file is opened through the application instance rather than a
     * caller's context, so the handle is not tied to any one activity.
     */
    public static SharedPreferenceManager getInstance() {
        if (mSharedPreferenceManager == null) {
            mSharedPreferenceManager = new SharedPreferenceManager();
            mSharedPreferences = ApplicationClass.getInstance().getSharedPreferences("BestAppSharedPreferences", android.content.Context.MODE_PRIVATE);
        }
        return mSharedPreferenceManager;
    }

    /**
     * Returns a random UUID string that persists across launches. It checks the static cache
     * first, then the "PREF_UNIQUE_ID" file, and generates and saves a new id only if both are
     * empty. synchronized stops two threads calling on this instance from each generating a
     * different id on the first call.
     */
    public synchronized String getDeviceUniqueId(Context context) {
        if (uniqueID == null) {
            // Reads from its own preferences file rather than the shared one, so
            // clearSharedPrefData leaves the device id untouched.
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueID);
                // The id is already cached in uniqueID before this asynchronous write, so this
                // process keeps returning the same value even before the write reaches disk.
                editor.apply();
            }
        }
        return uniqueID;
    }

    /**
     * Unlike the other getters, this one checks mSharedPreferences and returns 0 when getInstance
     * has not opened the file yet. It also returns 0 when no language was ever stored.
     */
    public int getLanguagePref() {
        if(mSharedPreferences != null) {
            return mSharedPreferences.getInt("lang_pref", 0);
        }
        return 0;
    }

    public void setLanguagePref(int status) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt("lang_pref", status);
        editor.apply();
    }

    public String getUserFirstName() {
        return mSharedPreferences.getString("user_first_name", "");
    }

    public void setUserFirstName(String firstName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("user_first_name", firstName);
        editor.apply();
    }

    public String getUserLastName() {
        return mSharedPreferences.getString("user_last_name", "");
    }

    public void setUserLastName(String lastName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("user_last_name", lastName);
        editor.apply();
    }

    public String getUserMobile() {
        return mSharedPreferences.getString("user_mobile", "");
    }

    public void setUserMobile(String userMobile) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("user_mobile", userMobile);
        editor.apply();
    }

    public String getUserEmail() {
        return mSharedPreferences.getString("user_email", "");
    }

    public void setUserEmail(String userEmail) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("user_email", userEmail);
        editor.apply();
    }

    public String getUserImage() {
        return mSharedPreferences.getString("user_pic", "");
    }

    public void setUserImage(String userImage) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("user_pic", userImage);
        editor.apply();
    }

    /**
     * Stores the place under the work keys when from_which matches, ignoring case, the
     * R.string.work text fetched from the current activity, and under the home keys for any other
     * value. A current activity must therefore exist. Coordinates are narrowed to float because
     * SharedPreferences has no double type, which keeps only about seven significant digits.
     */
    public void setFavouriteHomeAndWork(Place place, String from_which) {
        Editor editor = mSharedPreferences.edit();
        if (from_which.equalsIgnoreCase(ApplicationClass.getInstance().getCurrentActivity().getString(R.string.work))) {
            editor.putString("work_place_name", place.getPlaceName());
            editor.putFloat("work_latitude", (float) place.getPlaceLatitude());
            editor.putFloat("work_longitude", (float) place.getPlaceLongitude());

        } else {
            editor.putString("home_place_name", place.getPlaceName());
            editor.putFloat("home_latitude", (float) place.getPlaceLatitude());
            editor.putFloat("home_longitude", (float) place.getPlaceLongitude());
        }
        editor.apply();
    }

    /**
     * Uses the same work or home choice as setFavouriteHomeAndWork. A place that was never saved,
     * or was removed, comes back as a Place with an empty name and 0.0 coordinates rather than
     * null, so callers detect an unset place by its empty name.
     */
    public Place getFavouriteHomeAndWork(String from_which) {
        Place place = new Place();
        if (from_which.equalsIgnoreCase(ApplicationClass.getInstance().getCurrentActivity().getString(R.string.work))) {
            place.setPlaceName(mSharedPreferences.getString("work_place_name", ""));
            place.setPlaceLatitude(mSharedPreferences.getFloat("work_latitude", 0.0f));
            place.setPlaceLongitude(mSharedPreferences.getFloat("work_longitude", 0.0f));
        } else {
            place.setPlaceName(mSharedPreferences.getString("home_place_name", ""));
            place.setPlaceLatitude(mSharedPreferences.getFloat("home_latitude", 0.0f));
            place.setPlaceLongitude(mSharedPreferences.getFloat("home_longitude", 0.0f));
        }

        return place;
    }

    /**
     * Clears the place by overwriting its keys with an empty name and 0.0 coordinates instead of
     * removing them. These match the defaults used by getFavouriteHomeAndWork, so a removed place
     * reads back exactly like one that was never saved.
     */
    public void removeFavouriteHomeAndWork(String from_which) {
        Editor editor = mSharedPreferences.edit();
        if (from_which.equalsIgnoreCase(ApplicationClass.getInstance().getCurrentActivity().getString(R.string.work))) {
            editor.putString("work_place_name", "");
            editor.putFloat("work_latitude", 0.0f);
            editor.putFloat("work_longitude", 0.0f);

        } else {
            editor.putString("home_place_name", "");
            editor.putFloat("home_latitude", 0.0f);
            editor.putFloat("home_longitude", 0.0f);
        }
        editor.apply();
    }

    /**
     * The tracking status, bus reg no, route id, route name, source id and destination id are
     * independent keys, each written in its own editor. Callers set each one they need; nothing
     * here keeps them consistent.
     */
    public boolean getBusTrackingStatus() {
        return mSharedPreferences.getBoolean("BUS_TRACKING_STATUS", false);
    }

    public void setBusTrackingStatus(boolean isChecked) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("BUS_TRACKING_STATUS", isChecked);
        editor.apply();
    }

    public void setTrackedBusRegNo(String busRegNo) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("bus_reg_no", busRegNo);
        editor.apply();
    }

    public String getTrackedBusRegNo() {
        return mSharedPreferences.getString("bus_reg_no", "");
    }

    public void setRouteId(String routeId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("bus_route_id", routeId);
        editor.apply();
    }

    public String getRouteId() {
        return mSharedPreferences.getString("bus_route_id", "");
    }

    public String getTrackedBusRouteName() {
        return mSharedPreferences.getString("bus_route_name", "");
    }

    public void setTrackedBusRouteName(String busRouteName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("bus_route_name", busRouteName);
        editor.apply();
    }

    public String getTrackedBusSourceId() {
        return mSharedPreferences.getString("source_id", "");
    }

    public void setTrackedBusSourceId(String sourceId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("source_id", sourceId);
        editor.apply();
    }

    public String getTrackedBusDestinationId() {
        return mSharedPreferences.getString("dest_id", "");
    }

    public void setTrackedBusDestinationId(String destId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("dest_id", destId);
        editor.apply();
    }

    /**
     * The alarm keys mirror the tracking keys but carry an "alarm_" prefix, so an alarm and a
     * tracked bus can refer to different buses at the same time.
     */
    public boolean getAlarmStatus() {
        return mSharedPreferences.getBoolean("alarm_status", false);
    }

    public void setAlarmStatus(boolean alarmStatus) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("alarm_status", alarmStatus);
        editor.apply();
    }

    public String getAlarmBusRegNo() {
        return mSharedPreferences.getString("alarm_bus_reg_no", "");
    }

    public void setAlarmBusRegNo(String busRegNo) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_bus_reg_no", busRegNo);
        editor.apply();
    }

    public String getAlarmBusRouteName() {
        return mSharedPreferences.getString("alarm_bus_route_name", "");
    }

    public void setAlarmBusRouteName(String busRouteName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_bus_route_name", busRouteName);
        editor.apply();
    }

    public String getAlarmBusSourceId() {
        return mSharedPreferences.getString("alarm_source_id", "");
    }

    public void setAlarmBusSourceId(String sourceId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_source_id", sourceId);
        editor.apply();
    }

    public String getAlarmBusDestinationId() {
        return mSharedPreferences.getString("alarm_dest_id", "");
    }

    public void setAlarmBusDestinationId(String destId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_dest_id", destId);
        editor.apply();
    }

    public String getAlarmStoppageId() {
        return mSharedPreferences.getString("alarm_stoppage_id", "");
    }

    public void setAlarmStoppageId(String stoppageId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_stoppage_id", stoppageId);
        editor.apply();
    }

    /**
     * Returns whatever int the caller last stored, or 0 when nothing has been stored.
     */
    public int getAlarmTime() {
        return mSharedPreferences.getInt("alarm_time", 0);
    }

    public void setAlarmTime(int timeDifference) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt("alarm_time", timeDifference);
        editor.apply();
    }

    public String getAlarmStop() {
        return mSharedPreferences.getString("alarm_stop", "");
    }

    public void setAlarmStop(String alarmStop) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("alarm_stop", alarmStop);
        editor.apply();
    }

    public String getStopId() {
        return mSharedPreferences.getString("stop_id", "");
    }

    public void setStopId(String stoppageId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("stop_id", stoppageId);
        editor.apply();
    }

    public String getStopName() {
        return mSharedPreferences.getString("stop_name", "");
    }

    public void setStopName(String stopName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("stop_name", stopName);
        editor.apply();
    }

    public String getDestinationId() {
        return mSharedPreferences.getString("destination_id", "");
    }

    public void setDestinationId(String stoppageId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("destination_id", stoppageId);
        editor.apply();
    }
    /**
     * Paired with getTrackPosition, which reads -1 when no position has been saved.
     */
    public void saveTrackPosition(int position) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt("track_position", position);
        editor.apply();
    }

    /**
     * clearSharedPrefData writes -1 back, so a cleared position and a never-saved position read
     * the same.
     */
    public int getTrackPosition() {
        return mSharedPreferences.getInt("track_position", -1);
    }
    public void saveHowToUseStatus(boolean status) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("how_to_use_status", status);
        editor.apply();
    }

    public boolean getHowToUseStatus() {
        return mSharedPreferences.getBoolean("how_to_use_status", false);
    }
    //Notifications Shared Preferences

    public int getReadNotificationCount() {
        return mSharedPreferences.getInt("READ_NOTIFICATION_COUNT", 0);
    }

    /**
     * Overwrites the stored count rather than adding to it; getReadNotificationCount returns 0
     * until a count is first set.
     */
    public void setReadNotificationCount(int count) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt("READ_NOTIFICATION_COUNT", count);
        editor.apply();
    }

    public void setNotificationStatus(boolean b) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("notification_status", b);
        editor.apply();
    }

    /**
     * Defaults to true, so notifications count as enabled until they are explicitly turned off,
     * and clearSharedPrefData restores true.
     */
    public boolean getNotificationStatus() {
        return mSharedPreferences.getBoolean("notification_status", true);
    }

    /**
     * Resets the profile fields, both favourite places, the notification status and the track
     * position to their getter defaults in one editor with a single apply, so they change
     * together. The language, tracking, alarm, stop selection, how-to-use and read-count keys, and
     * the device id, stay as they are.
     */
    public void clearSharedPrefData() {
        Editor editor = mSharedPreferences.edit();

        editor.putString("user_first_name", "");
        editor.putString("user_last_name", "");
        editor.putString("user_mobile", "");
        editor.putString("user_email", "");
        editor.putString("user_pic", "");

        editor.putString("work_place_name", "");
        editor.putFloat("work_latitude", 0.0f);
        editor.putFloat("work_longitude", 0.0f);

        editor.putString("home_place_name", "");
        editor.putFloat("home_latitude", 0.0f);
        editor.putFloat("home_longitude", 0.0f);

        editor.putBoolean("notification_status", true);
        editor.putInt("track_position", -1);

        editor.apply();
    }
}
