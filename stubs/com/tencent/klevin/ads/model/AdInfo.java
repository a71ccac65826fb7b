// Stand-in for the ad SDK's ad info: only its tracking data is read.
package com.tencent.klevin.ads.model;

import org.json.JSONObject;

public class AdInfo {
    public JSONObject getTrackData() {
        return null;
    }
}
