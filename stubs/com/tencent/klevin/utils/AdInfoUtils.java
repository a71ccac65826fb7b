// Stand-in for the ad SDK's ad info parser (called only for a finished download, which this project never has).
package com.tencent.klevin.utils;

import com.tencent.klevin.ads.model.AdInfo;

public class AdInfoUtils {
    public static AdInfo parse(String json) {
        return null;
    }
}
