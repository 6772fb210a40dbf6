package com.raltebex.nmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import com.raltebex.nmc.java.ApplicationClass;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers shared by every screen: the app's preferences, the device id, the network check, toasts
 * and the cipher of the server's "ReqStr" channel.
 */
public class AppUtil {

    /**
     * The one preference file of the app. Every Context kind writes here through its application
     * context, so values saved from a service are seen by every screen.
     */
    private static final String PREFERENCE_FILE = AppConstant.APP_PACKAGE;

    /**
     * Random id kept when the system gives no ANDROID_ID.
     */
    private static final String PREF_DEVICE_ID = "PREF_DEVICE_ID";

    /**
     * Request cipher: AES in ECB mode with PKCS5 padding and this 16-byte key, the ciphertext
     * carried as standard Base64 without line breaks. The server (stubs/server) uses the same
     * pair for the requests it reads and the replies it writes; change both together.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CIPHER_KEY = "NmcReqStrKey2019";

    /**
     * A reply can arrive after its screen has gone (getActivity() is then null); the application
     * context serves in that case.
     */
    private static SharedPreferences getPreferences(Context ctx) {
        Context appContext = ctx != null ? ctx.getApplicationContext() : ApplicationClass.getInstance();
        return appContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static void saveStringValueInPrefrence(Context ctx, String key, String value) {
        getPreferences(ctx).edit().putString(key, value).apply();
    }

    /**
     * @return the saved value, or "" when the key was never written
     */
    public static String getStringValueFromPrefrence(Context ctx, String key) {
        String value = getPreferences(ctx).getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * The system's ANDROID_ID. When the system has none, a random id is made once and kept in
     * the preferences, so the value stays the same between calls.
     */
    public static String getDeviceId(Context ctx) {
        Context appContext = ctx != null ? ctx.getApplicationContext() : ApplicationClass.getInstance();
        String deviceId = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (isEmpty(deviceId)) {
            deviceId = getStringValueFromPrefrence(ctx, PREF_DEVICE_ID);
            if (isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                saveStringValueInPrefrence(ctx, PREF_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    /**
     * True when the system reports a connected active network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * As isEmpty, and also true for the text "null" (what JSONObject.getString gives for a JSON
     * null).
     */
    public static boolean isEmptyOrNull(String value) {
        return isEmpty(value) || value.trim().equalsIgnoreCase("null");
    }

    /**
     * Shows text as a toast; longDuration true shows it for the long duration. Nothing is shown once the
     * calling screen is gone (null context).
     */
    public static void makeToast(Context ctx, String text, boolean longDuration) {
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Encrypts a request for the "ReqStr" field (the caller URL-encodes the result).
     *
     * @return the Base64 ciphertext, or "" when the text cannot be encrypted
     */
    public String getEncription(String plainText) {
        if (plainText == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogManager.printLog("AppUtil", "Encryption failed: " + e);
            return "";
        }
    }

    /**
     * Decrypts a server reply made by the server's counterpart of getEncription.
     *
     * @return the plain text, or "" for null, empty or undecryptable input (a failed request)
     */
    public String getDecryption(String cipherText) {
        if (isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] encrypted = Base64.decode(cipherText.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            return new String(cipher.doFinal(encrypted), "UTF-8");
        } catch (Exception e) {
            LogManager.printLog("AppUtil", "Decryption failed: " + e);
            return "";
        }
    }

    private static SecretKeySpec getKey() throws java.io.UnsupportedEncodingException {
        return new SecretKeySpec(CIPHER_KEY.getBytes("UTF-8"), "AES");
    }
}
