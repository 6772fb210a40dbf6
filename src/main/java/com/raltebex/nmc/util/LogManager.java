package com.raltebex.nmc.util;

import android.util.Log;

/**
 * One place for the app's debug logging. Every message goes to logcat at debug level.
 */
public class LogManager {

    /**
     * Writes msg under tag. A null tag or message is logged as the text "null", since logcat
     * refuses a null message.
     */
    public static void printLog(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
