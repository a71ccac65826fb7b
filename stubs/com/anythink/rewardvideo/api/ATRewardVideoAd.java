// Stand-in for the ad mediation SDK's reward video: load answers on the main looper (loaded once ATSDK is
// initialised and the placement id is set, failed otherwise); show plays, rewards and closes at once.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(null);
    }

    public void load(Context context) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInited()) {
                    fail("2002", "SDK not initialized");
                } else if (placementId == null || placementId.isEmpty()) {
                    fail("3001", "placement id is empty");
                } else {
                    ready = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            }
        });
    }

    private void fail(String code, String desc) {
        ready = false;
        if (listener != null) {
            listener.onRewardedVideoAdFailed(new AdError(code, desc));
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Nothing is displayed: every callback runs one after another in a single main-looper task,
     * whereas the real SDK shows a video and calls them as the user watches.
     */
    public void show(final Activity activity) {
        final boolean wasReady = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ATAdInfo info = new ATAdInfo();
                if (!wasReady || activity == null) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("4001", wasReady ? "activity is null" : "ad not ready"), info);
                    return;
                }
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
