// Stand-in for the ad SDK's download manager: no download is queued in this project, so it holds no
// tasks and has nothing to start, report or resume.
package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.download.model.DownloadTask;

import java.util.Collections;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void init(Context context, String dir) {
    }

    public void start() {
    }

    public void addListener(DownloadListener listener) {
    }

    public List<DownloadTask> getAllTasks() {
        return Collections.emptyList();
    }

    public List<DownloadTask> getWaitingTasks() {
        return Collections.emptyList();
    }

    public void updateStatus(long id, DownloadStatus status) {
    }

    public void resumeAll() {
    }
}
