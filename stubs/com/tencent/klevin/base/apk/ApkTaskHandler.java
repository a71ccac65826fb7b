// Stand-in for the ad SDK's APK task handler: a completed APK download is installed, a paused one is logged.
package com.tencent.klevin.base.apk;

import android.content.Context;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.model.DownloadTask;
import com.tencent.klevin.utils.ApkUtils;

public class ApkTaskHandler {
    private final DownloadInfo info;

    public ApkTaskHandler(Context context, DownloadTask task) {
        this.info = task.getInfo();
    }

    public void handleCompleted() {
        ApkUtils.install(info.dirPath + "/" + info.fileName);
    }

    public void handlePaused() {
        ARMLog.i("KLEVINSDK_downloadApk", "paused: " + info.fileName);
    }
}
