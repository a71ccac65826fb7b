// Stand-in for the ad mediation SDK's ATSDK entry point: init keeps the app id when an id and a key are given; ads load only after it.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static volatile String appId;

    public static void init(Context context, String appId, String appKey) {
        if (context != null && appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty()) {
            ATSDK.appId = appId;
        }
    }

    public static boolean isInited() {
        return appId != null;
    }
}
