/*
 * Lazily created singleton holding the logged-in user's fields in memory. Login state is derived
 * only from unionId, and clearUserInfo resets most fields to empty strings on logout. The public
 * string constants are not read anywhere inside this class.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * 功能描述：登录用户信息
 */

public class FYPLoginUserInfo {
    /**
     * 用户名字
     */
    public static final String USERNAME = "username";
    /**
     * 用户生日
     */
    public static final String BIRTHDAY = "birthday";
    /**
     * 用户生日加密
     */
    public static final String BIRTHDAYENCRYPTED = "BIRTHDAYENCRYPTED";
    /**
     * 用户Token
     */
    public static final String TOKEN    = "token";
    /**
     * 统一用户的ID
     */
    public static final String UNIONID  = "unionId";
    /**
     * 统一用户的OPENID
     */
    public static final String OPENID   = "openId";
    public static final String ISTRIAL  = "isTrial";
    public static final String ISCERTIFICATE = "";

    private static FYPLoginUserInfo instance;
    /**
     * Each field starts null except userType; setters store values as given, with no persistence.
     */
    private String username;
    private String birthday;
    private String birthdayEncrypted;
    private String token;
    private String unionId;
    private String isTrial;
    private String isCertificate;
    private String openId;
    private String userStatus;

    public String getMderegisterAt() {
        return FYStringUtils.clearNull(mderegisterAt);
    }

    public void setMderegisterAt(String mderegisterAt) {
        this.mderegisterAt = mderegisterAt;
    }

    private String mderegisterAt;
    /**
     * userType starts as "0" and its getter returns it without clearNull.
     */
    private String userType = "0";

    public String getUserStatus() {
        return FYStringUtils.clearNull(userStatus);
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsCertificate() {
        return FYStringUtils.clearNull(isCertificate);
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    /**
     * First call creates the instance; the constructor is private, so every caller shares this one
     * object.
     */
    public static FYPLoginUserInfo getInstance() {
        if (instance == null) {
            instance = new FYPLoginUserInfo();
        }
        return instance;
    }

   private FYPLoginUserInfo() {
    }


    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsTrial() {
        return FYStringUtils.clearNull(isTrial);
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * getBirthday and getBirthdayEncrypted return the raw field, so they can be null before any
     * setter or clearUserInfo runs; the other string getters go through clearNull.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The result depends only on unionId: true exactly when clearNull(unionId) differs from the
     * empty string; token and username play no part.
     */
    public boolean isLogin() {
        ///就UnionId判断是否登录
        if (!"".equals(FYStringUtils.clearNull(unionId))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets eight fields to empty strings; userStatus, userType and mderegisterAt keep their
     * values across logout.
     */
    public void clearUserInfo() {
        ////用户登出后清除数据
        setUsername("");
        setBirthday("");
        setUnionId("");
        setToken("");
        setOpenId("");
        setIsTrial("");
        setIsCertificate("");
        setBirthdayEncrypted("");
    }

    public String getBirthdayEncrypted() {
        return birthdayEncrypted;
    }

    public void setBirthdayEncrypted(String birthdayEncrypted) {
        this.birthdayEncrypted = birthdayEncrypted;
    }
}
