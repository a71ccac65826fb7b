// Stand-in for the ad SDK's download listener.
package com.tencent.klevin.download;

public interface DownloadListener {
    void onDownloadStatusChanged(DownloadStatus status, DownloadInfo info);
}
