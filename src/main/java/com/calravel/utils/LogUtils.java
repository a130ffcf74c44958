/*
 * Static pass-throughs to android.util.Log at debug and verbose levels, tag and message unchanged.
 */
package com.calravel.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
