package com.brivania.platform.manager;

/**
 * Run state of the game as the platform sees it.
 */
public final class SdkStateManager {
    private static SdkStateManager instance;
    public boolean stopped;

    public static SdkStateManager getInstance() {
        if (instance == null) {
            instance = new SdkStateManager();
        }
        return instance;
    }
}
