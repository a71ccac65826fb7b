// Stand-in for the ad SDK's download manager: it keeps download tasks in memory (none are queued in
// this project, nothing downloads) and tells its listeners of every state change.
package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.download.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private volatile boolean started;

    public static DownloadManager getInstance() {
        return instance;
    }

    /** dir: the folder for new downloads (null: each task's own); nothing is queued here. */
    public void init(Context context, String dir) {
        started = false;
    }

    public void start() {
        started = true;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public List<DownloadTask> getAllTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    public List<DownloadTask> getWaitingTasks() {
        List<DownloadTask> waiting = new ArrayList<DownloadTask>();
        for (DownloadTask t : tasks) {
            if (t.status == DownloadStatus.WAITING) {
                waiting.add(t);
            }
        }
        return waiting;
    }

    public void updateStatus(long id, DownloadStatus status) {
        for (DownloadTask t : tasks) {
            if (t.getId() == id && t.status != status) {
                t.status = status;
                for (DownloadListener l : listeners) {
                    l.onDownloadStatusChanged(status, t.getInfo());
                }
            }
        }
    }

    /** Paused tasks wait to download again once the manager runs. */
    public void resumeAll() {
        if (!started) {
            return;
        }
        for (DownloadTask t : tasks) {
            if (t.status == DownloadStatus.PAUSE) {
                updateStatus(t.getId(), DownloadStatus.WAITING);
            }
        }
    }
}
