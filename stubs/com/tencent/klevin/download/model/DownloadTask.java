// Stand-in for the ad SDK's download task: a download record with its id and state.
package com.tencent.klevin.download.model;

import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.FileType;

public class DownloadTask {
    private final long id;
    private final DownloadInfo info;
    public volatile DownloadStatus status;

    public DownloadTask(long id, DownloadInfo info, DownloadStatus status) {
        this.id = id;
        this.info = info;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public FileType getFileType() {
        return info.fileType;
    }

    public boolean isCompleted() {
        return status == DownloadStatus.COMPLETE;
    }
}
