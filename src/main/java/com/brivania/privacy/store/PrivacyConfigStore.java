/*
 * Keeps four strings in one FYStorageUtils, each under its own fixed key, as a local pair and a
 * server pair of version and apply flag. No value is held in a field, so every getter reads from
 * storage anew.
 */
package com.brivania.privacy.store;

import com.brivania.core.utils.FYStorageUtils;

/**
 * Stored privacy versions and apply flags: the user's (local) and the server's.
 */
public final class PrivacyConfigStore {
    private static final PrivacyConfigStore instance = new PrivacyConfigStore();
    private final FYStorageUtils storage = new FYStorageUtils();

    public static PrivacyConfigStore getInstance() {
        return instance;
    }

    /**
     * The keys must stay as they are: a renamed key would no longer find values already saved
     * under the old one.
     */
    public String getLocalVersion() {
        return storage.getString("FYPR_LOCAL_VERSION");
    }

    public void setLocalVersion(String version) {
        storage.setString("FYPR_LOCAL_VERSION", version);
    }

    public String getLocalIsApply() {
        return storage.getString("FYPR_LOCAL_IS_APPLY");
    }

    public void setLocalIsApply(String isApply) {
        storage.setString("FYPR_LOCAL_IS_APPLY", isApply);
    }

    public String getServerVersion() {
        return storage.getString("FYPR_SERVER_VERSION");
    }

    public void setServerVersion(String version) {
        storage.setString("FYPR_SERVER_VERSION", version);
    }

    public String getServerIsApply() {
        return storage.getString("FYPR_SERVER_IS_APPLY");
    }

    public void setServerIsApply(String isApply) {
        storage.setString("FYPR_SERVER_IS_APPLY", isApply);
    }
}
