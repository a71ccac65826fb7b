/*
 * Eagerly created shared holder for the server's answer. Unlike FYPRInitInfo, its getters return
 * the raw fields, so they read null until set.
 */
package com.brivania.privacy.bean;

/**
 * The privacy version and apply flag the server answered.
 */
public final class FYPRInitServiceInfo {
    private static final FYPRInitServiceInfo instance = new FYPRInitServiceInfo();
    private String version;
    private String isApply;

    public static FYPRInitServiceInfo getInstance() {
        return instance;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * isApply keeps the flag as the string it was given, not as a boolean.
     */
    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
}
