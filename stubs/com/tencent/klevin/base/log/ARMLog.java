// Stand-in for the ad SDK's logger over android.util.Log: s always logs; errors always; the rest when
// logging is enabled and at or above the configured level.
package com.tencent.klevin.base.log;

import android.util.Log;

public class ARMLog {
    private static volatile boolean enabled;
    private static volatile int level = Log.INFO;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void s(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (priority == Log.ERROR || (enabled && priority >= level)) {
            Log.println(priority, tag, msg);
        }
    }
}
