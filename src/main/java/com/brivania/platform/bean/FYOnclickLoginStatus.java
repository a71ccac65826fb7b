/*
 * Lazily created singleton carrying one boolean flag that starts false and is kept only in memory,
 * shared by every caller of getInstance.
 */
package com.brivania.platform.bean;

/**
 * 功能描述：点击登录返回的机器码是否正常
 */

public class FYOnclickLoginStatus {

    private static FYOnclickLoginStatus instance;
    public static FYOnclickLoginStatus getInstance() {
        if (instance == null) {
            instance = new FYOnclickLoginStatus();
        }
        return instance;
    }
    private boolean codeSucess;

    public boolean isCodeSucess() {
        return codeSucess;
    }

    public void setCodeSucess(boolean codeSucess) {
        this.codeSucess = codeSucess;
    }

}
