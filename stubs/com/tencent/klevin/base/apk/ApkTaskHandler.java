// Stand-in for the ad SDK's APK task handler (the DownloadManager stand-in has no tasks to hand it).
package com.tencent.klevin.base.apk;

import android.content.Context;

import com.tencent.klevin.download.model.DownloadTask;

public class ApkTaskHandler {
    public ApkTaskHandler(Context context, DownloadTask task) {
    }

    public void handleCompleted() {
    }

    public void handlePaused() {
    }
}
