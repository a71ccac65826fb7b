/*
 * Holds the init parameters passed to the platform and mirrors each one into the FYPlatConfig
 * singleton as it is set. Getters read only this object's fields, passed through
 * FYStringUtils.clearNull, while other code can read the same values back from FYPlatConfig.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYPInitInfo {
    /**
     * Fields stay null until their setters run; each getter passes them through clearNull.
     */
    private String  loginStyle;
    /**
     * 分包ID
     */
    private String  companyId;
    /**
     * 游戏ID
     */
    private String  appId;
    /**
     * 游戏KEY
     */
    private String  appKey;
    /**
     * 分渠道ID
     */
    private String  channelId;
    /**
     * 屏幕方向
     */
    private String  orientation;
    /**
     * 渠道微信登录的APPID
     */
    private String  weixinAppId;
    /**
     * 渠道qqAppId登录的APPID
     */
    private String  qqAppId;
    /**
     * 这是闪验的APIID
     */
    private String  shanyanAppId;

    public String getLoginStyle() {
        return FYStringUtils.clearNull(loginStyle);
    }

    public void setLoginStyle(String loginStyle) {
        // setLoginStyle stores the local field first and then forwards, while the other setters
        // forward first; once the call returns, both copies hold the same value.
        this.loginStyle = loginStyle;
        FYPlatConfig.getInstance().setLoginStyle(loginStyle);
    }

    public String getCompanyId() {
        return FYStringUtils.clearNull(companyId);
    }

    public void setCompanyId(String companyId) {
        // Mirrored value later sent as company_id by CommonParams.buildParams.
        FYPlatConfig.getInstance().setCompanyId(companyId);
        this.companyId = companyId;
    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        // FYPlatConfig's setter for this is setmAppId; CommonParams.buildParams reads it back
        // through getmAppId as the app_id request field.
        FYPlatConfig.getInstance().setmAppId(appId);
        this.appId = appId;
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public void setAppKey(String appKey) {
        FYPlatConfig.getInstance().setmAppKey(appKey);
        this.appKey = appKey;
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public void setChannelId(String channelId) {
        // Mirrored value later sent as channel_id by CommonParams.buildParams.
        FYPlatConfig.getInstance().setmChannelId(channelId);
        this.channelId = channelId;
    }

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    public void setOrientation(String orientation) {
        FYPlatConfig.getInstance().setmOrientation(orientation);
        this.orientation = orientation;
    }

    public String getWeixinAppId() {
        return FYStringUtils.clearNull(weixinAppId);
    }

    public void setWeixinAppId(String weixinAppId) {
        FYPlatConfig.getInstance().setmWeixinAppId(weixinAppId);
        this.weixinAppId = weixinAppId;
    }

    public String getQqAppId() {
        return FYStringUtils.clearNull(qqAppId);
    }

    public void setQqAppId(String qqAppId) {
        FYPlatConfig.getInstance().setmQQAppId(qqAppId);
        this.qqAppId = qqAppId;
    }


    public String getShanyanAppId() {
        return FYStringUtils.clearNull(shanyanAppId);
    }

    public void setShanyanAppId(String shanyanAppId) {
        FYPlatConfig.getInstance().setmShanyanAppId(shanyanAppId);
        this.shanyanAppId = shanyanAppId;
    }
}
