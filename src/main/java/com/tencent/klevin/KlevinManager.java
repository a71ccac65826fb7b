package com.tencent.klevin;

/**
 * Static entry for the SDK's background tasks.
 */
public class KlevinManager {

    public static void reportException(Throwable t) {
        KlevinSdk.getInstance().reportException(t);
    }
}
