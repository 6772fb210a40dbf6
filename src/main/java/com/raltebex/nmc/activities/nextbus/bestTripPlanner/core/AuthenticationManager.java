/*
 * Computes an HMAC-SHA1 signature of a string using a key fixed in code, and builds a one-line
 * text with the device's manufacturer, model and build fingerprint.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.core;

import android.os.Build;
import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthenticationManager {

    /**
     * Computes a Base64 encoded HMAC-SHA1 token of the given data, or null on failure.
     */

    public static String getHMACToken(String data) {
        // Stays null if any step throws, for example on a null data argument or an unavailable
        // algorithm, so callers must check for null.
        String token = null;
        try {
            String secretKey = "YOUR_HMAC_SECRET_KEY";
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            // The SHA-1 digest is 20 bytes, which Base64 turns into 28 characters; NO_WRAP keeps
            // them on one line with no trailing newline.
            token = Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return token;
    }

    public static String getDeviceNameAndModelInfo() {
        String model = Build.MODEL;
        String device_info = " MANUFACTURER = " + Build.MANUFACTURER
                + ", MODEL =" + model
                + ", ANDROID_ID =" + Build.FINGERPRINT;
        return device_info;
    }

}
