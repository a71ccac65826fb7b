/*
 * Names the kind of the active connection by asking the connectivity service, falling back to
 * "unknown" on any failure.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class FYNetworkUtils {
    /** "wifi", "mobile", "none" or "unknown". */
    public static String networkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, both count as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Other transports, such as ethernet or bluetooth, report "unknown".
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "unknown";
        } catch (Exception e) {
            // A null context or a missing permission lands here instead of reaching the caller.
            return "unknown";
        }
    }
}
