/*
 * Declares the two interfaces a container and the mediation core share. The core drives the
 * container through FYADMediationContainerProtocol, and the container answers through
 * FYADMediationContainerCallback. The example game calls setCallback, onCreate, doInit,
 * loadReward, isRewardLoad and showReward in that order.
 */
package com.brivania.admediation;

import android.content.Context;
import android.content.Intent;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;

import java.util.Map;

/**
 * The protocol between the mediation core (the host) and an ad container plug-in.
 */
public class FYADMediation {

    /**
     * Load, show and load-check calls come in one set each for banner, interstitial and reward;
     * the rest forward activity and application events and dev settings.
     */
    public interface FYADMediationContainerProtocol {
        void setCallback(FYADMediationContainerCallback callback);
        void doInit(FYAMInitInfo initInfo);
        void loadBanner(FYAMLoadBannerInfo loadInfo);
        void showBanner(FYAMInfo showInfo);
        /**
         * Each load check answers with a String rather than a boolean.
         */
        String isBannerLoad(FYAMInfo showInfo);
        void loadInterstitial(FYAMInfo loadInfo);
        void showInterstitial(FYAMInfo showInfo);
        String isInterstitialLoad(FYAMInfo showInfo);
        void loadReward(FYAMInfo loadInfo);
        void showReward(FYAMInfo showInfo);
        String isRewardLoad(FYAMInfo showInfo);
        void onCreate();
        void onStart();
        void onResumed();
        void onPaused();
        void onRestart();
        void onStop();
        void onDestroy();
        void onNewIntent(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void setDev(boolean isDev);
        /**
         * The dev map comes in as a raw Map.
         */
        void setDevURLMap(Map map);
        void doApplicationAttachBaseContext(Context base);
        void doApplicationOnCreate();
    }

    /**
     * Only init and reward results come back this way; banner and interstitial calls have no
     * callback here.
     */
    public interface FYADMediationContainerCallback {
        void fyamInitCallback(FYAMResponse response);
        void fyamRewardCallback(FYAMResponse response);
    }
}
