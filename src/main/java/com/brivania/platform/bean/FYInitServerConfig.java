/*
 * Process-wide singleton holding login switches and URLs from server initialization. The
 * constructor reloads the login switches and the privacy, service and deregistration URLs from
 * FYStorageUtils, and the setters for those values write through to storage under the FYP_ keys,
 * so they survive restarts. Certification, trial time, game section and report interval live only
 * in memory and start from their field defaults.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import org.json.JSONArray;

/**
 * 功能描述：服务器初始化后处理的数据
 */

public class FYInitServerConfig {

    private static FYInitServerConfig instance;
    /**
     * Field initializers run before this body, so mStorageUtils and enableMobileLogin are ready
     * here even though they are declared further down.
     */
    private FYInitServerConfig() {
        enableQQLogin = mStorageUtils.getBool(FYP_ENABLE_QQ_LOGIN);
        enableWechatLogin = mStorageUtils.getBool(FYP_ENABLE_WECHAT_LOGIN);
        // When neither WeChat nor QQ login is enabled, trial login is forced on without reading
        // FYP_ENABLE_TRIAL_LOGIN and without writing back to storage; e.g. both stored false gives
        // enableTrialLogin true.
        if (!enableWechatLogin && !enableQQLogin) {
            enableTrialLogin = true;
        } else {
            enableTrialLogin = mStorageUtils.getBool(FYP_ENABLE_TRIAL_LOGIN);
        }
        mPrivacyUrl = mStorageUtils.getString(FYP_PRIVICE_URL);
        mServiceUrl = mStorageUtils.getString(FYP_SERVICE_URL);
        mDeregistrationUrl = mStorageUtils.getString(FYP_DEREGISTRATION_URL);
     
    }

    /**
     * URL getters pass the field through FYStringUtils.clearNull, while the setters store and
     * persist the raw value.
     */
    public String getmDeregistrationUrl() {
        return FYStringUtils.clearNull(mDeregistrationUrl);
    }

    public void setmDeregistrationUrl(String mDeregistrationUrl) {
        this.mDeregistrationUrl = mDeregistrationUrl;
        mStorageUtils.setString(FYP_DEREGISTRATION_URL, mDeregistrationUrl);
    }

    public boolean isEnableCertification() {
        return enableCertification;
    }

    public void setEnableCertification(boolean enableCertification) {
        this.enableCertification = enableCertification;
    }

    private boolean enableCertification;

    public String getTrialTime() {
        return FYStringUtils.clearNull(trialTime);
    }

    public void setTrialTime(String trialTime) {
        this.trialTime = trialTime;
    }

    /**
     * Trial time and report interval are strings whose defaults return on every new instance,
     * because their setters do not persist.
     */
    private String  trialTime          = "3600";

    private String  mServiceUrl;
    public static final String  FYP_SERVICE_URL    = "FYP_SERVICE_URL";
    public static final String  FYP_DEREGISTRATION_URL    = "FYP_DEREGISTRATION_URL";
    public static final String  FYP_PRIVICE_URL    = "FYP_PRIVICE_URL";
    public static final String  FYP_ENABLE_WECHAT_LOGIN   = "FYP_ENABLE_WECHAT_LOGIN";
    public static final String  FYP_ENABLE_QQ_LOGIN   = "FYP_ENABLE_QQ_LOGIN";
    public static final String  FYP_ENABLE_MOBILE_LOGIN = "FYP_ENABLE_MOBILE_LOGIN";
    public static final String  FYP_ENABLE_TRIAL_LOGIN  = "FYP_ENABLE_TRIAL_LOGIN";


    private boolean enableWechatLogin;
    private boolean enableQQLogin  ;
    private boolean enableTrialLogin;
    private String  mPrivacyUrl;
    private String  onlineReportInterval   = "60";
    private JSONArray gameSection;
    private FYStorageUtils mStorageUtils=new FYStorageUtils();
    private String mDeregistrationUrl;

    /**
     * The first call builds the instance and reads stored settings; later calls return that same
     * object.
     */
    public static FYInitServerConfig getInstance() {
        if (instance == null) {
            instance = new FYInitServerConfig();
        }
        return instance;
    }


    public boolean isEnableWechatLogin() {
        return enableWechatLogin;
    }

    public void setEnableWechatLogin(boolean enableWechatLogin) {
        this.enableWechatLogin = enableWechatLogin;
        mStorageUtils.setBool(FYP_ENABLE_WECHAT_LOGIN, enableWechatLogin);
    }

    public boolean isEnableQQLogin() {
        return enableQQLogin;
    }

    public void setEnableQQLogin(boolean enableQQLogin) {
        this.enableQQLogin = enableQQLogin;
        mStorageUtils.setBool(FYP_ENABLE_QQ_LOGIN, enableQQLogin);
    }

    public boolean isEnableTrialLogin() {
        return enableTrialLogin;
    }

    public void setEnableTrialLogin(boolean enableTrialLogin) {
        // Setting this after construction replaces the forced-on trial value and persists it.
        this.enableTrialLogin = enableTrialLogin;
        mStorageUtils.setBool(FYP_ENABLE_TRIAL_LOGIN, enableTrialLogin);
    }


    public boolean isEnableMobileLogin() {
        return enableMobileLogin;
    }

    public void setEnableMobileLogin(boolean enableMobileLogin) {
        this.enableMobileLogin = enableMobileLogin;
        mStorageUtils.setBool(FYP_ENABLE_MOBILE_LOGIN, enableMobileLogin);
    }

    /**
     * Read from storage at construction like the other login switches, but through a field
     * initializer instead of the constructor body.
     */
    private boolean enableMobileLogin = mStorageUtils.getBool(FYP_ENABLE_MOBILE_LOGIN);

    public JSONArray getGameSection() {
        return gameSection;
    }

    /**
     * Held in memory only; nothing here persists the game section.
     */
    public void setGameSection(JSONArray gameSection) {
        this.gameSection = gameSection;
    }

    public String getmServiceUrl() {
        return FYStringUtils.clearNull(mServiceUrl);
    }

    public void setmServiceUrl(String mServiceUrl) {
        this.mServiceUrl = mServiceUrl;
        mStorageUtils.setString(FYP_SERVICE_URL, mServiceUrl);
    }

    public String getmPrivacyUrl() {
        return FYStringUtils.clearNull(mPrivacyUrl);
    }

    public void setmPrivacyUrl(String mPrivacyUrl) {
        this.mPrivacyUrl = mPrivacyUrl;
        mStorageUtils.setString(FYP_PRIVICE_URL, mPrivacyUrl);
    }

    /**
     * Returned as stored, without clearNull, unlike the URL getters.
     */
    public String getOnlineReportInterval() {
        return onlineReportInterval;
    }

    public void setOnlineReportInterval(String onlineReportInterval) {
        this.onlineReportInterval = onlineReportInterval;
    }

}
