/*
 * Writes debug and info messages under one fixed log tag, printing any object, null as "null".
 */
package com.brivania.core.utils;

import android.util.Log;

public final class FYLog {
    private static final String TAG = "FYSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
