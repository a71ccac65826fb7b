// Stand-in for the ad SDK's config fetch. No config server is reachable, so it reads the config a fetch
// would have saved, klevin/sdk_config.json ({"log_level": n, "update_interval": seconds}) in the files dir,
// into SdkConfig; no file or a bad one is a failure and the values stay as they are.
package com.tencent.klevin.base.config;

import android.content.Context;

import com.tencent.klevin.KlevinSdk;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        try {
            File file = new File(KlevinSdk.getInstance().getKlevinDir(), "sdk_config.json");
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            SdkConfig config = SdkConfig.getInstance();
            config.logLevel = json.optInt("log_level", config.logLevel);
            int interval = json.optInt("update_interval", config.updateInterval);
            if (interval > 0) {
                config.updateInterval = interval;
            }
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        callback.onSuccess();
    }
}
