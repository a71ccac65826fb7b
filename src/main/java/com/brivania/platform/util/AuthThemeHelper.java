package com.brivania.platform.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivania.core.base.FYAPP;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Theme of the one-key login page and the carrier of the SIM that one-key login uses.
 */
public final class AuthThemeHelper {
    private AuthThemeHelper() {
    }

    public static ShanYanUIConfig getUiConfig(Context context) {
        return new ShanYanUIConfig.Builder().build();
    }

    /**
     * "CMCC", "CUCC" or "CTCC" from the SIM's operator code, "" when it is none of them.
     */
    public static String getMobileCarrier() {
        TelephonyManager tm = (TelephonyManager) FYAPP.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }
}
