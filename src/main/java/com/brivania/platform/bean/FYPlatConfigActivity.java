/*
 * Holds one shared, lazily created record of the most recent platform activity.
 */
package com.brivania.platform.bean;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the most recently created platform activity.
 */
public class FYPlatConfigActivity {
    private static FYPlatConfigActivity instance;
    /**
     * A weak reference does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activity;

    public static FYPlatConfigActivity getInstance() {
        if (instance == null) {
            instance = new FYPlatConfigActivity();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
