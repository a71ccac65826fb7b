package com.brivania.adreport.util;

import android.content.Context;

import com.brivania.core.utils.FYNetworkUtils;

/**
 * The network_mode value of an ad event.
 */
public final class NetworkHelper {

    public static String getNetworkMode(Context context) {
        return FYNetworkUtils.networkType(context);
    }
}
