/*
 * Keeps one shared forced-bind flag string, created lazily by getInstance, whose getter passes it
 * through FYStringUtils.clearNull rather than returning the raw field.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYPVistorBindStatus {
    private String mIsForce; //	string	是否强制绑定

    public String getmIsForce() {
        return FYStringUtils.clearNull(mIsForce);
    }

    public void setmIsForce(String mIsForce) {
        this.mIsForce = mIsForce;
    }

    private static FYPVistorBindStatus instance;

    /**
     * Every caller gets the same instance, so a flag set once stays visible until it is
     * overwritten.
     */
    public static FYPVistorBindStatus getInstance() {
        if (instance == null) {
            instance = new FYPVistorBindStatus();
        }

        return instance;
    }

    private FYPVistorBindStatus() {
    }


}
