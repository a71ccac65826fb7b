/*
 * Small string helpers: null becomes "", a null or zero-length check, and a random UUID string.
 */
package com.brivania.core.utils;

import java.util.UUID;

public final class FYStringUtils {
    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
