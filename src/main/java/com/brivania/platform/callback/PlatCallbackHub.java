/*
 * Holds one shared slot for the current PlatCallback.
 */
package com.brivania.platform.callback;

/**
 * Holds the one PlatCallback (the latest FYPVisRealNameActivity).
 */
public final class PlatCallbackHub {
    private static PlatCallbackHub instance;
    /**
     * Callers assign and clear this public field directly; a new assignment replaces the earlier
     * one.
     */
    public PlatCallback callback;

    private PlatCallbackHub() {
    }

    public static PlatCallbackHub getInstance() {
        if (instance == null) {
            instance = new PlatCallbackHub();
        }
        return instance;
    }
}
