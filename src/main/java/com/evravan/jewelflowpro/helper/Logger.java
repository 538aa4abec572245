/*
 * Writes debug messages to Logcat; a null message is logged as "null".
 */
package com.evravan.jewelflowpro.helper;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
