// Stand-in for the ad SDK's class lookup: whether a class is on the class path.
package com.tencent.klevin.utils;

public class ClassUtils {
    public static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
