/*
 * Connects a mediation protocol to the AnyThink SDK; only initialization and rewarded video do any
 * work, while the banner, interstitial, lifecycle and dev-setting methods are empty. doInit
 * installs privacy controllers, starts ATSDK and, if configured, GDTAdSdk, then reports status
 * 210101. loadReward maps a placement id to an ad-unit id through FYAMServerConfigManager and
 * builds one ATRewardVideoAd. That ad's listener forwards each event as an FYAMResponse status to
 * mCallback and records per-placement load flags, which isRewardLoad checks together with the
 * shared ad's readiness. setCallback has to run before doInit or any reward call, because
 * mCallback is used without a null check.
 */
package com.brivania.admediation.third;

import android.content.Context;
import android.content.Intent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.network.baidu.BaiduATCustomController;
import com.anythink.network.baidu.BaiduATInitManager;
import com.anythink.network.gdt.GDTATCustomController;
import com.anythink.network.gdt.GDTATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.qq.e.comm.managers.GDTAdSdk;
import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYADCombineConfigManager;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYADMediationContainer implements FYADMediation.FYADMediationContainerProtocol {

    /**
     * Receives every status report from this class; it is dereferenced without a check, so a null
     * callback throws a NullPointerException at the first report.
     */
    private FYADMediation.FYADMediationContainerCallback mCallback;
    /**
     * The one rewarded ad shared by all placements. It stays null until loadReward finds a config
     * entry, and the listener callbacks read this field rather than the ad that fired, so reloads
     * always go to the newest ad.
     */
    ATRewardVideoAd mRewardVideoAd;
    /**
     * Raw map from placement id to "1" after a successful load, or "0" after a failed lookup or
     * load. Nothing here clears a "1" after the ad is shown or closed, which is why isRewardLoad
     * also checks isAdReady.
     */
    private Map rewardLoadStatus = new HashMap();


    @Override
    public void setCallback(FYADMediation.FYADMediationContainerCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void doInit(final FYAMInitInfo initInfo) {

        // Both controllers are installed with true before ATSDK.init below; onCreate passes false
        // to these same two setters.
        setCSJPrivacy(true);
        setYlHPrivacy(true);

        // Each value is read from the combined ad config by key; app_id and app_key go straight to
        // ATSDK.init, and the two gcd values only gate and feed the GDTAdSdk call.
        String app_id = FYADCombineConfigManager.getInstance().getADExtra("app_id");
        String app_key = FYADCombineConfigManager.getInstance().getADExtra("app_key");
        String gcd_app_id = FYADCombineConfigManager.getInstance().getADExtra("gcd_app_id");
        String is_gcd = FYADCombineConfigManager.getInstance().getADExtra("is_gcd");

        // Set before ATSDK.init, so the option is already in place when the SDK is started.
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        ATSDK.init(FYAPP.getInstance().getApplication(), app_id, app_key);

        // "1".equals keeps a null is_gcd from throwing; any value other than exactly "1", or an
        // empty gcd_app_id, skips this init. It passes the top activity, while ATSDK gets the
        // application.
        if ("1".equals(is_gcd) && !FYStringUtils.isEmpty(gcd_app_id)) {
            GDTAdSdk.init(FYAPP.getInstance().getTopActivity(), gcd_app_id);
        }
        // 210101 is reported as soon as the init calls return; no path here reports an init
        // failure.
        FYAMResponse response = new FYAMResponse();
        response.setStatus(210101);
        mCallback.fyamInitCallback(response);

    }


    @Override
    public void loadBanner(FYAMLoadBannerInfo loadInfo) {

    }

    @Override
    public void showBanner(FYAMInfo showInfo) {

    }

    /**
     * Returns an empty string while isInterstitialLoad returns null, so neither equals "1" and
     * both read as not loaded.
     */
    @Override
    public String isBannerLoad(FYAMInfo showInfo) {
        return "";
    }

    @Override
    public void loadInterstitial(FYAMInfo loadInfo) {

    }

    @Override
    public void showInterstitial(FYAMInfo showInfo) {

    }

    @Override
    public String isInterstitialLoad(FYAMInfo showInfo) {
        return null;
    }

    /**
     * Only one ATRewardVideoAd is kept. Each successful lookup replaces the ad from the previous
     * call, even for a different placement, while rewardLoadStatus keeps flags per placement.
     */
    @Override
    public void loadReward(final FYAMInfo loadInfo) {

        // The server config map is keyed by placement id; the cast assumes each value is a
        // JSONObject, and a missing key yields null.
        JSONObject jsonObject = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(loadInfo.getPlacementId());
        // With no config entry the flag becomes "0" and 210206 is reported. Returning here leaves
        // mRewardVideoAd untouched, so an ad loaded for an earlier placement survives.
        if (jsonObject == null) {
            FYAMResponse response = new FYAMResponse();
            response.setMessage("未找到匹配的广告ID");
            rewardLoadStatus.put(loadInfo.getPlacementId(), "0");
            response.setDataValue("placement_id", loadInfo.getPlacementId());
            response.setStatus(210206);
            mCallback.fyamRewardCallback(response);
            return;
        }

        // optString gives "" when ap_id is absent, so an ad is still created with an empty id.
        String adId = jsonObject.optString("ap_id");
        FYLog.d("adId:" + adId);
        // Replaces any earlier ad object, even one still loading or already ready for another
        // placement.
        mRewardVideoAd = new ATRewardVideoAd(FYAPP.getInstance().getTopActivity(), adId);
        // The listener captures this call's loadInfo, so every report carries the placement id
        // that started this load. Statuses: 210207 loaded, 210206 load failed, 210205 play start,
        // 210201 reward, 210203 click, 210202 play failed, 210204 closed.
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setStatus(210201);
                mCallback.fyamRewardCallback(response);
            }


            @Override
            public void onRewardedVideoAdLoaded() {
                // Only a successful load sets "1". The flag is written before the report, so a
                // caller that checks isRewardLoad inside the callback already sees it.
                rewardLoadStatus.put(loadInfo.getPlacementId(), "1");
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setStatus(210207);
                mCallback.fyamRewardCallback(response);

            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                // The flag drops to "0" before the report, matching the order in the loaded case.
                rewardLoadStatus.put(loadInfo.getPlacementId(), "0");
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setMessage(error.getFullErrorInfo());
                response.setStatus(210206);
                mCallback.fyamRewardCallback(response);
            }


            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setStatus(210205);
                mCallback.fyamRewardCallback(response);
            }

            // Play end sends no report and changes no state.
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo atAdInfo) {
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setMessage(error.getFullErrorInfo());
                response.setStatus(210202);
                mCallback.fyamRewardCallback(response);

                // After reporting 210202, the newest ad is reloaded with the top activity; the
                // flag keeps its old value until that load succeeds or fails.
                mRewardVideoAd.load(FYAPP.getInstance().getTopActivity());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // The reload starts before 210204 is reported, so a caller reacting to the close
                // already has a new load under way. This overload takes no activity, unlike the
                // load in loadReward.
                mRewardVideoAd.load();

                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setStatus(210204);
                mCallback.fyamRewardCallback(response);

            }


            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", loadInfo.getPlacementId());
                response.setStatus(210203);
                mCallback.fyamRewardCallback(response);
            }

        });

        // Loading is asynchronous: this method returns at once, and the outcome arrives only
        // through the listener above.
        mRewardVideoAd.load(FYAPP.getInstance().getTopActivity());


    }

    @Override
    public void showReward(FYAMInfo showInfo) {
        // With no ad yet (no successful config lookup), the call does nothing and sends no report.
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isAdReady()) {
                mRewardVideoAd.show(FYAPP.getInstance().getTopActivity());
            } else {
                // When the ad is not ready, a reload starts and 210202 is reported, the same
                // status as a play failure, told apart only by the message. The placement id comes
                // from showInfo, even though the ad may have been loaded for another placement.
                mRewardVideoAd.load();
                FYAMResponse response = new FYAMResponse();
                response.setDataValue("placement_id", showInfo.getPlacementId());
                response.setMessage("isAdReady false");
                response.setStatus(210202);
                mCallback.fyamRewardCallback(response);
            }
        }
    }

    @Override
    public String isRewardLoad(FYAMInfo showInfo) {
        // get returns null for an unseen placement, and String.valueOf turns that into "null",
        // which fails the check below; a never-loaded placement therefore returns "0".
        String loadStatus = String.valueOf(rewardLoadStatus.get(showInfo.getPlacementId()));
        if (!"1".equals(loadStatus)) {
            return "0";
        }
        if (mRewardVideoAd == null) {
            return "0";
        }
        // All three checks must pass, so "1" comes back only when this placement's last load
        // succeeded and the one shared ad is ready, even if that ad was loaded for another
        // placement.
        if (!mRewardVideoAd.isAdReady()) {
            return "0";
        }
        return loadStatus;
    }

    @Override
    public void onCreate() {
        // Passes false to all three controller setters; doInit later passes true for the CSJ and
        // YlH ones but never calls setBaiduPrivacy.
        setBaiduPrivacy(false);
        setCSJPrivacy(false);
        setYlHPrivacy(false);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setDev(boolean isDev) {

    }

    @Override
    public void setDevURLMap(Map map) {

    }

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

    @Override
    public void doApplicationOnCreate() {

    }

    /**
     * getAgreePrivacyStrategy answers with the captured isShow; doInit passes true and onCreate
     * passes false.
     */
    public void setYlHPrivacy(final boolean isShow){
        GDTATInitManager.getInstance().setGDTATCustomController(new GDTATCustomController() {
            @Override
            public boolean getAgreePrivacyStrategy() {
                return isShow;
            }

        });
    }

    /**
     * Of the Baidu permissions, location is always denied and running-app access follows isShow;
     * every other getter returns the superclass default.
     */
    public void setBaiduPrivacy(final boolean isShow){
        BaiduATInitManager.getInstance().setBaiduATCustomController(new BaiduATCustomController() {
            @Override
            public boolean getPermissionOAID() {
                return super.getPermissionOAID();
            }

            @Override
            public boolean getPermissionLocation() {
                return false;
            }

            @Override
            public boolean getPermissionReadDeviceID() {
                return super.getPermissionReadDeviceID();
            }

            @Override
            public boolean getPermissionStorage() {
                return super.getPermissionStorage();
            }

            @Override
            public boolean getPermissionAppList() {
                return super.getPermissionAppList();
            }

            @Override
            public boolean getPermissionDeviceInfo() {
                return super.getPermissionDeviceInfo();
            }

            @Override
            public boolean getPermissionRunningApp() {
                return isShow;
            }

            @Override
            public boolean getPermissionAppUpdate() {
                return super.getPermissionAppUpdate();
            }
        });
    }

    /**
     * isCanUseLocation and alist follow isShow; the remaining getters, including the location
     * provider, IMEI, MAC address and OAID, return the superclass defaults.
     */
    public void setCSJPrivacy(final boolean isShow){

        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return isShow;
            }

            @Override
            public LocationProvider getTTLocation() {
                return super.getTTLocation();
            }

            @Override
            public boolean alist() {
                return isShow;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }
        });

    }

}
