// Stand-in for the ad SDK's config values: log level and refresh interval (seconds), left at their
// defaults since ConfigManager fetches no config.
package com.tencent.klevin.base.config;

import android.util.Log;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    public int getLogLevel() {
        return Log.INFO;
    }

    public int getUpdateInterval() {
        return 600;
    }
}
