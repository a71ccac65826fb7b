// Stand-in for the ad SDK's APK installer (called only for a finished download, which this project never has).
package com.tencent.klevin.utils;

public class ApkUtils {
    public static boolean install(String path) {
        return false;
    }
}
