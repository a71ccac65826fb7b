// Stand-in for the ad SDK's ad manager: it takes note of a new SDK config.
package com.tencent.klevin.ads.manager;

import com.tencent.klevin.base.config.SdkConfig;
import com.tencent.klevin.base.log.ARMLog;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void onConfigUpdated() {
        ARMLog.i("KLEVINSDK_ads", "config updated, refresh every " + SdkConfig.getInstance().getUpdateInterval() + "s");
    }
}
