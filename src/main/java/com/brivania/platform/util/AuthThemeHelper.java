package com.brivania.platform.util;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Theme of the one-key login page and the carrier of the SIM that one-key login uses.
 */
public final class AuthThemeHelper {
    private AuthThemeHelper() {
    }

    public static ShanYanUIConfig getUiConfig(Context context) {
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(ContextCompat.getDrawable(context, FYResUtils.getDrawableId("fy_shanyan_auth_dialog_bg")))
                .setDialogDimAmount(0.6f)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setLogoHidden(true)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumberSize(18)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, FYResUtils.getDrawableId("fy_shanyan_auth_bt")))
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setPrivacyText("登录代表同意", "", "", "", "")
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FF5D76"))
                .setCheckBoxHidden(true)
                .setSloganTextColor(0xff999999)
                .setSloganTextSize(12)
                .build();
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
