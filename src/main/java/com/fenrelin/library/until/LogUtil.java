/*
 * Passes each error message and its tag unchanged to Android's Log.e.
 */
package com.fenrelin.library.until;

import android.util.Log;

/**
 * Ghi log
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
