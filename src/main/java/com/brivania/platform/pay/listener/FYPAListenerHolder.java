/*
 * Singleton holding the game's pay listener, which FYAction.doInit sets to the same object as the
 * account listener. A later set replaces it, and getListener returns null until the first set.
 */
package com.brivania.platform.pay.listener;

import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;

/**
 * Holds the game's pay listener.
 */
public final class FYPAListenerHolder {
    private static final FYPAListenerHolder instance = new FYPAListenerHolder();
    private FYPAPayListener listener;

    public interface FYPAPayListener {
        void fypaPayCallback(FYPAPayCallbakInfo info);
    }

    public static FYPAListenerHolder getInstence() {
        return instance;
    }

    public FYPAPayListener getListener() {
        return listener;
    }

    public void setListener(FYPAPayListener listener) {
        this.listener = listener;
    }
}
