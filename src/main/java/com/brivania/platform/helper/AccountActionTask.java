package com.brivania.platform.helper;

import android.os.Handler;
import android.os.Looper;

import com.brivania.platform.manager.SdkStateManager;

/**
 * Runs an account screen action on the main thread once the game is not stopped (FYPlatform
 * onStop / onStart), so screens are not opened behind a game in the background.
 */
public final class AccountActionTask {
    public interface TaskAction {
        void run();
    }

    public TaskAction action;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            boolean stopped = SdkStateManager.getInstance().stopped;
            if (stopped || Looper.myLooper() != Looper.getMainLooper()) {
                handler.postDelayed(this, stopped ? 500 : 0);
                return;
            }
            if (action != null) {
                action.run();
            }
        }
    };

    /**
     * Drops a run still waiting from an earlier start.
     */
    public AccountActionTask prepare() {
        handler.removeCallbacks(runner);
        return this;
    }

    public void start() {
        runner.run();
    }
}
