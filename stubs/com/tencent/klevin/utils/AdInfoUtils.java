// Stand-in for the ad SDK's ad info parser: the ad JSON a download keeps in its extra, with its
// "track_data" (event name to tracking URLs); null when it is not JSON.
package com.tencent.klevin.utils;

import com.tencent.klevin.ads.model.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoUtils {
    public static AdInfo parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new AdInfo(new JSONObject(json).optJSONObject("track_data"));
        } catch (JSONException e) {
            return null;
        }
    }
}
