// Stand-in for the ad SDK's config values: log level and refresh interval (seconds), set by ConfigManager.
package com.tencent.klevin.base.config;

import android.util.Log;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    volatile int logLevel = Log.INFO;
    volatile int updateInterval = 600;

    public static SdkConfig getInstance() {
        return instance;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }
}
