// Stand-in for the ad SDK's download task (the DownloadManager stand-in holds none).
package com.tencent.klevin.download.model;

import com.tencent.klevin.download.FileType;

public class DownloadTask {
    public long getId() {
        return 0;
    }

    public FileType getFileType() {
        return null;
    }

    public boolean isCompleted() {
        return false;
    }
}
