/*
 * Toasts from any thread: a call made off the main thread reposts itself to the main looper and
 * runs again there.
 */
package com.brivania.platform.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;

/**
 * Short toasts on the application context, shown on the main thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final String msg) {
        // A thread without a looper has myLooper null, which also differs from the main looper and
        // so takes the repost path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(FYAPP.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
