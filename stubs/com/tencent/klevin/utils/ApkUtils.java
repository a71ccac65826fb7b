// Stand-in for the ad SDK's APK installer: opens the system installer on the file.
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.toolkit.Toolkit;

import java.io.File;

public class ApkUtils {
    public static boolean install(String path) {
        File file = new File(path);
        Context context = Toolkit.getContext();
        if (context == null || !file.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_downloadApk", "install failed: " + e);
            return false;
        }
    }
}
