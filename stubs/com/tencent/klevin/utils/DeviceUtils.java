// Stand-in for the ad SDK's device info: the Build values.
package com.tencent.klevin.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
