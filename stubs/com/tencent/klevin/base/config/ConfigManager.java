// Stand-in for the ad SDK's config fetch. No config server is reachable, so every fetch fails and
// SdkConfig keeps its values.
package com.tencent.klevin.base.config;

import android.content.Context;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public interface ConfigCallback {
        void onSuccess();
        void onFailure();
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(Context context, ConfigCallback callback) {
        update(context, callback);
    }

    public void update(Context context, ConfigCallback callback) {
        callback.onFailure();
    }
}
