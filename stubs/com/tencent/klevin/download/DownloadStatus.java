// Stand-in for the ad SDK's download states.
package com.tencent.klevin.download;

public enum DownloadStatus {
    PAUSE, COMPLETE
}
