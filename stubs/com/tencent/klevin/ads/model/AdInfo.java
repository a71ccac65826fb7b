// Stand-in for the ad SDK's ad info: only its tracking data (event name to tracking URLs) is read.
package com.tencent.klevin.ads.model;

import org.json.JSONObject;

public class AdInfo {
    private final JSONObject trackData;

    public AdInfo(JSONObject trackData) {
        this.trackData = trackData;
    }

    public JSONObject getTrackData() {
        return trackData;
    }
}
