// Stand-in for the ad SDK's tracker (it tracks only finished downloads, which this project never has).
package com.tencent.klevin.utils;

import android.content.Context;

import org.json.JSONObject;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context c) {
    }

    public void track(JSONObject trackData, String event, String macro) {
    }
}
