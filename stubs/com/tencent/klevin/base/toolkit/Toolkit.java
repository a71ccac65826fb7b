// Stand-in for the ad SDK's toolkit: keeps the application context for the utilities.
package com.tencent.klevin.base.toolkit;

import android.content.Context;

public class Toolkit {
    private static volatile Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
