package com.brivania.platform.router;

/**
 * Holds the page switch listener: the latest FYUserCenterActivity, or a visitor real-name screen
 * while its bind code page shows.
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
