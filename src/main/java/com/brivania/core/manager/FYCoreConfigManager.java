package com.brivania.core.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;

/**
 * The game's settings, read from the meta-data of its manifest: FY_GAME_APPID, FY_GAME_APPKEY,
 * FY_GAME_CHANNELID, FY_GAME_DEBUG ("1" for debug) and any extra value by its name.
 */
public final class FYCoreConfigManager {
    private static FYCoreConfigManager instance;
    private final Bundle meta;
    public String FY_GAME_APPID;
    public String FY_GAME_APPKEY;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_DEBUG;

    private FYCoreConfigManager() {
        Bundle b = null;
        try {
            Context c = FYAPP.getInstance().getApplication();
            b = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            // no meta-data
        }
        meta = b == null ? new Bundle() : b;
        FY_GAME_APPID = getGameExtra("FY_GAME_APPID");
        FY_GAME_APPKEY = getGameExtra("FY_GAME_APPKEY");
        FY_GAME_CHANNELID = getGameExtra("FY_GAME_CHANNELID");
        FY_GAME_DEBUG = getGameExtra("FY_GAME_DEBUG");
    }

    public static synchronized FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    /** The meta-data value under the name, as text ("" when absent). */
    public String getGameExtra(String key) {
        Object v = meta.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
