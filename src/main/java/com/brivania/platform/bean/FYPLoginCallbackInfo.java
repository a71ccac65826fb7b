/*
 * Carries the user that a login callback hands to the game, on top of the shared response fields.
 */
package com.brivania.platform.bean;

/**
 * What fypLoginCallback hands the game: status 0 with the user, or a login error code.
 */
public class FYPLoginCallbackInfo extends FYPResponse {
    /**
     * Every field starts as "", so a getter returns null only after the matching setter was given
     * null.
     */
    private String unionId = "";
    private String openId = "";
    private String token = "";
    private String userName = "";
    private String birthday = "";

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
