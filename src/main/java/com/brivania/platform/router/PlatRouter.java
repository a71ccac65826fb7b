package com.brivania.platform.router;

/**
 * Holds the user center's page switch listener (the latest FYUserCenterActivity).
 */
public final class PlatRouter {
    private static PlatRouter instance;
    public PageSwitchListener pageSwitchListener;

    private PlatRouter() {
    }

    public static PlatRouter getInstance() {
        if (instance == null) {
            instance = new PlatRouter();
        }
        return instance;
    }
}
