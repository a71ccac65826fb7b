package com.brivania.admediation.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad network settings (app_id, app_key, gcd_app_id, is_gcd ...) the mediation core combines from
 * the game's config and hands the container.
 */
public class FYADCombineConfigManager {
    private static final FYADCombineConfigManager instance = new FYADCombineConfigManager();
    private final Map<String, String> adExtra = new HashMap<String, String>();

    public static FYADCombineConfigManager getInstance() {
        return instance;
    }

    public synchronized void setADExtra(Map<String, String> extra) {
        adExtra.clear();
        if (extra != null) {
            adExtra.putAll(extra);
        }
    }

    public synchronized String getADExtra(String key) {
        String value = adExtra.get(key);
        return value == null ? "" : value;
    }
}
