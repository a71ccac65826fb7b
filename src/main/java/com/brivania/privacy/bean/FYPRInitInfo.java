/*
 * One eagerly created shared holder. Setters store the raw values, while getters return them
 * passed through FYStringUtils.clearNull rather than the bare fields.
 */
package com.brivania.privacy.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * The game's app id and app key that sign the privacy config request.
 */
public final class FYPRInitInfo {
    /**
     * Created at class load, so getInstance needs no null check.
     */
    private static final FYPRInitInfo instance = new FYPRInitInfo();
    private String appId;
    private String appKey;

    public static FYPRInitInfo getInstance() {
        return instance;
    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
