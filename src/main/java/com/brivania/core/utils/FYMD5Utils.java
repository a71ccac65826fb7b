/*
 * Hashes text to the 32-character lower-case hex form of its MD5 digest, which the signing code
 * builds on.
 */
package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class FYMD5Utils {
    /** Lower-case hex md5 of the UTF-8 text (null counts as ""). */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(FYStringUtils.clearNull(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff; %02x
                // pads small values, so 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java requires MD5 and UTF-8 support, so this wraps only unexpected failures.
            throw new IllegalStateException(e);
        }
    }
}
