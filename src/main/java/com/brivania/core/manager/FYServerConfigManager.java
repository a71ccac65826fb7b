package com.brivania.core.manager;

import com.brivania.core.utils.FYStringUtils;

/** Server time and the id of this start of the app. */
public final class FYServerConfigManager {
    private static final FYServerConfigManager instance = new FYServerConfigManager();
    private final String startUpId = FYStringUtils.getRandomUUID();

    public static FYServerConfigManager getInstance() {
        return instance;
    }

    /** Unix time in seconds, as text. */
    public String getServerTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getStartUpId() {
        return startUpId;
    }
}
