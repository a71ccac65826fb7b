// Stand-in for the ad SDK's ad manager (told of a new SDK config, which the ConfigManager stand-in never has).
package com.tencent.klevin.ads.manager;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void onConfigUpdated() {
    }
}
