// Stand-in for the ad SDK's task helper: runs a task on the main thread after a delay in ms.
package com.tencent.klevin.utils;

import android.os.Handler;
import android.os.Looper;

public class TaskUtils {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMs) {
        main.postDelayed(task, delayMs);
    }
}
