package com.brivania.admediation.manager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's ad placements: placement id to its config (a JSONObject holding "ap_id").
 */
public class FYAMServerConfigManager {
    private static final FYAMServerConfigManager instance = new FYAMServerConfigManager();
    private Map map = new HashMap();

    public static FYAMServerConfigManager getInstance() {
        return instance;
    }

    /** placements: {"placement id": {"ap_id": "..."}, ...} as the server answers it. */
    public synchronized void setConfig(JSONObject placements) {
        Map next = new HashMap();
        if (placements != null) {
            Iterator<String> keys = placements.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = placements.optJSONObject(key);
                if (value != null) {
                    next.put(key, value);
                }
            }
        }
        map = next;
    }

    public synchronized Map getMap() {
        return map;
    }
}
