// Stand-in for the ad SDK's package-installed receiver: it reports the installed package.
package com.tencent.klevin.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.base.report.Reporter;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            Reporter.reportEvent("install", "", "apk_installed", 0, intent.getData().getSchemeSpecificPart(), "", 0, "", "", null, 0);
        }
    }
}
