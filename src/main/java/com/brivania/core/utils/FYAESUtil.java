package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding keyed by md5hex(appKey): key its first 16 chars, IV its last 16; Base64 text. Plain Java (the stand-in server uses it). */
public final class FYAESUtil {
    private static Cipher cipher(int mode, String appKey) throws Exception {
        String h = FYMD5Utils.md5(appKey);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(h.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(h.substring(16).getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    /** The Base64 cipher text, or "" when it cannot be made. */
    public static String aesCBCEncrypt(String plain, String appKey) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, appKey).doFinal(FYStringUtils.clearNull(plain).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text, or "" when the input is empty or does not decrypt with this key. */
    public static String aesCBCEDecrypt(String cipherBase64, String appKey) {
        if (FYStringUtils.isEmpty(cipherBase64)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, appKey).doFinal(Base64.getDecoder().decode(cipherBase64.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
