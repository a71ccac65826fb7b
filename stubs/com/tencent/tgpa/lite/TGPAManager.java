// Stand-in for the OAID library's manager: init derives a stable device id from the device fields (asked of the
// app's PrivacyDataCallback unless it lets the library read them) and hands it as "OAID" on the main looper.
package com.tencent.tgpa.lite;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TGPAManager {
    private static final String[] KEYS = {"BuildModel", "BuildBrand", "BuildManufacturer", "BuildDevice"};

    public static void init(final InitConfig config) {
        if (config == null || config.callback == null) {
            return;
        }
        StringBuilder seed = new StringBuilder();
        PrivacyDataCallback p = config.privacyDataCallback;
        boolean self = p == null || p.canReadPrivacyDataBySelf();
        String[] own = {Build.MODEL, Build.BRAND, Build.MANUFACTURER, Build.DEVICE};
        for (int i = 0; i < KEYS.length; i++) {
            seed.append('|').append(self ? own[i] : p.getPrivacyData(KEYS[i]));
        }
        final String oaid = UUID.nameUUIDFromBytes(seed.toString().getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.callback.getInfo("OAID", oaid);
            }
        });
    }
}
