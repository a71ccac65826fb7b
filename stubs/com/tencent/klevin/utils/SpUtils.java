// Stand-in for the ad SDK's preferences: strings in the SDK's SharedPreferences file.
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.klevin.KlevinSdk;

public class SpUtils {
    private static SharedPreferences sp() {
        return KlevinSdk.getInstance().getAppContext().getSharedPreferences("klevin_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
