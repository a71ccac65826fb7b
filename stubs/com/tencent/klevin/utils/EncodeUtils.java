// Stand-in for the ad SDK's encoder for stored values: Base64 of the UTF-8 bytes.
package com.tencent.klevin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
