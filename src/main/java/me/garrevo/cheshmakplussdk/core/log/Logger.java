/*
 * Sends tagged messages to Android's log at debug or info level.
 */
package me.garrevo.cheshmakplussdk.core.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
