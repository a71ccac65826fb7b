package com.brivania.platform.pay.bean;

import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPlatConfig;

/**
 * The init info the pay page reads, taken from the platform's settings.
 */
public final class FYPAInitInfoUtil {
    private static final FYPAInitInfoUtil instance = new FYPAInitInfoUtil();

    public static FYPAInitInfoUtil getInstance() {
        return instance;
    }

    public FYPInitInfo getInitInfo() {
        FYPInitInfo info = new FYPInitInfo();
        info.setOrientation(FYPlatConfig.getInstance().getmOrientation());
        return info;
    }
}
