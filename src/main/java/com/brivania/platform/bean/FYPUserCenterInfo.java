/*
 * Holds one shared set of user-center account fields: mobile, QQ and WeChat bindings, unbind
 * permission, deregistration address, web logout flag, certification status and verify token. The
 * private constructor means callers reach the fields only through the instance that getInstance
 * creates on its first call, so a setter's change is seen by every later reader. Getters declared
 * above the singleton block pass their field through FYStringUtils.clearNull, while those below it
 * return the raw field. The bind and unbind flags are kept as strings, not booleans.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * 用户中心信息
 */
public class FYPUserCenterInfo {

    private String mobile;
    private String username;
    private String qqNickName;
    private String isQQBind;
    private String wechatNickName;
    private String isWechatBind;
    private String name;
    private String enableUnbind;
    private String webUnionId;
    private String games;
    private String deregistrationUrl; //注销地址
    /**
     * Primitive boolean, so it reads false until setWebLogoutView(true) is called.
     */
    private boolean isWebLogoutView; //标记是h5的注销
    private String certificationStatus; //实名制状态
    private String mVerifyToken;

    /**
     * Passed through FYStringUtils.clearNull, unlike getMobile and the other getters after the
     * constructor, which hand back the field unchanged.
     */
    public String getWebUnionId() {
        return FYStringUtils.clearNull(webUnionId);
    }

    public void setWebUnionId(String webUnionId) {
        this.webUnionId = webUnionId;
    }

    public String getGames() {
        return FYStringUtils.clearNull(games);
    }

    public void setGames(String games) {
        this.games = games;
    }

    public String getDeregistrationUrl() {
        return FYStringUtils.clearNull(deregistrationUrl);
    }

    public void setDeregistrationUrl(String deregistrationUrl) {
        this.deregistrationUrl = deregistrationUrl;
    }

    public boolean isWebLogoutView() {
        return isWebLogoutView;
    }

    public void setWebLogoutView(boolean webLogoutView) {
        isWebLogoutView = webLogoutView;
    }

    public String getCertificationStatus() {
        return FYStringUtils.clearNull(certificationStatus);
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getmVerifyToken() {
        return FYStringUtils.clearNull(mVerifyToken);
    }

    public void setmVerifyToken(String mVerifyToken) {
        this.mVerifyToken = mVerifyToken;
    }

    /**
     * Created on the first getInstance call and then reused, so every caller reads and writes the
     * same field values.
     */
    private static FYPUserCenterInfo instance;

    public static FYPUserCenterInfo getInstance() {
        if (instance == null) {
            instance = new FYPUserCenterInfo();
        }

        return instance;
    }

    private FYPUserCenterInfo() {
    }

    /**
     * Returns the field as stored, so it stays null until setMobile is called.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public void setQqNickName(String qqNickName) {
        this.qqNickName = qqNickName;
    }

    /**
     * The flag is a string, so callers compare it as text rather than testing a boolean.
     */
    public String getIsQQBind() {
        return isQQBind;
    }

    public void setIsQQBind(String isQQBind) {
        this.isQQBind = isQQBind;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getIsWechatBind() {
        return isWechatBind;
    }

    public void setIsWechatBind(String isWechatBind) {
        this.isWechatBind = isWechatBind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnableUnbind() {
        return enableUnbind;
    }

    public void setEnableUnbind(String enableUnbind) {
        this.enableUnbind = enableUnbind;
    }

}
