/*
 * Keeps the game's platform listener in one lazily created shared holder.
 */
package com.brivania.platform.listener;

/**
 * Keeps the listener the game passed to doInit.
 */
public final class FYPListenerHolder {
    private static FYPListenerHolder instance;
    /**
     * Null until set; callers must check before calling it.
     */
    private FYPlatformListener listener;

    public static FYPListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYPListenerHolder();
        }
        return instance;
    }

    public FYPlatformListener getListener() {
        return listener;
    }

    public void setListener(FYPlatformListener listener) {
        this.listener = listener;
    }
}
