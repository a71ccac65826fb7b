/*
 * Repeats a listener's onTick on the main thread at a whole-second interval. start posts the first
 * tick, each tick posts the next, and stop removes the pending tick and calls onFinish.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls onTick every interval on the main looper from start() until stop(). */
public class FYTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSecond = 1;
    private FYTimerListener listener;
    private boolean running;

    public interface FYTimerListener {
        void onTick();

        void onFinish();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The next tick is posted before onTick runs, so stop called inside onTick still
            // removes it; a changed interval applies from this posting on.
            handler.postDelayed(this, intervalSecond * 1000L);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    public void setIntervalSecond(int seconds) {
        // Zero or a negative value becomes 1, so ticks are at least one second apart.
        intervalSecond = Math.max(1, seconds);
    }

    public void setListener(FYTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The first tick comes after one full interval, not at once.
        handler.postDelayed(tick, intervalSecond * 1000L);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // onFinish runs only when the timer was running, so a second stop is silent.
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
