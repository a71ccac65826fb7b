/*
 * Holds the platform configuration strings in one shared instance that getInstance creates on
 * first use: game id and key, channel, screen orientation, login style, the WeChat, QQ and Shanyan
 * app ids, and company id. Every getter except getCompanyId passes its field through
 * FYStringUtils.clearNull. The app key is also read by LoginHandler.handleLogin as the decryption
 * key for the user's birthday, so it must be set before login results are handled.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYPlatConfig {
    private String mAppId; //	string	游戏ID
    /**
     * LoginHandler passes this value to FYAESUtil.aesCBCEDecrypt when it decodes the encrypted
     * birthday.
     */
    private String mAppKey; //	string	游戏KEY
    private String mChannelId; //	string	渠道ID
    private String mOrientation; //横竖屏
    private String loginStyle; //登录样式
    private String mWeixinAppId; //微信APPID
    private String mQQAppId; //QQAPPID
    private String mShanyanAppId; //闪验APPID
    private String companyId; //游戏方公司ID

    public String getLoginStyle() {
        return FYStringUtils.clearNull(loginStyle);
    }

    public void setLoginStyle(String loginStyle) {
        this.loginStyle = loginStyle;
    }

    private FYPlatConfig() {
    }

    private static FYPlatConfig instance;

    /**
     * Returns the same object on every call, so values set during setup are what later login
     * handling reads.
     */
    public static FYPlatConfig getInstance() {
        if (instance == null) {
            instance = new FYPlatConfig();
        }

        return instance;
    }

    public String getmAppId() {
        return FYStringUtils.clearNull(mAppId);
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppKey() {
        return FYStringUtils.clearNull(mAppKey);
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmChannelId() {
        return FYStringUtils.clearNull(mChannelId);
    }

    public void setmChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getmOrientation() {
        return FYStringUtils.clearNull(mOrientation);
    }

    public void setmOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }

    public String getmWeixinAppId() {
        return FYStringUtils.clearNull(mWeixinAppId);
    }

    public void setmWeixinAppId(String mWeixinAppId) {
        this.mWeixinAppId = mWeixinAppId;
    }

    public String getmQQAppId() {
        return FYStringUtils.clearNull(mQQAppId);
    }

    public void setmQQAppId(String mQQAppId) {
        this.mQQAppId = mQQAppId;
    }

    public String getmShanyanAppId() {
        return FYStringUtils.clearNull(mShanyanAppId);
    }

    public void setmShanyanAppId(String mShanyanAppId) {
        this.mShanyanAppId = mShanyanAppId;
    }

    /**
     * The only getter here that returns its field raw, so it can yield null when no company id was
     * set.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

}
