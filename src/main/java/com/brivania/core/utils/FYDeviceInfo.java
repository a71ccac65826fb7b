package com.brivania.core.utils;

import android.os.Build;

/** Device facts; the ids are random UUIDs kept in storage. MAC and IMEI are not readable and stay empty. */
public final class FYDeviceInfo {
    private static synchronized String storedId(String key) {
        FYStorageUtils s = new FYStorageUtils();
        String id = s.getString(key);
        if (FYStringUtils.isEmpty(id)) {
            id = FYStringUtils.getRandomUUID();
            s.setString(key, id);
        }
        return id;
    }

    public static String getDeviceUUID() {
        return storedId("FY_DEVICE_UUID");
    }

    public static String getRandomDeviceId() {
        return storedId("FY_RANDOM_DEVICE_ID");
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getIMEI() {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
