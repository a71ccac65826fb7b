// Stand-in for the ad SDK's tracker: calls an event's tracking URLs (the macro filled with the event
// name) through the shared HTTP client, off the main thread, when a network is up.
package com.tencent.klevin.utils;

import android.content.Context;

import com.tencent.klevin.base.http.HttpClientHolder;
import com.tencent.klevin.base.log.ARMLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private volatile Context context;

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context c) {
        context = c.getApplicationContext();
    }

    public void track(JSONObject trackData, String event, String macro) {
        JSONArray urls = trackData == null ? null : trackData.optJSONArray(event);
        if (urls == null || context == null || HttpClientHolder.client == null
                || !(NetworkUtils.isWifi(context) || NetworkUtils.isMobile(context))) {
            return;
        }
        for (int i = 0; i < urls.length(); i++) {
            final String url = urls.optString(i).replace(macro, event);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpClientHolder.client.get(url);
                    } catch (Exception e) {
                        ARMLog.w("KLEVINSDK_track", url + " failed: " + e);
                    }
                }
            });
        }
    }
}
