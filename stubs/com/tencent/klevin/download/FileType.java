// Stand-in for the ad SDK's download file type.
package com.tencent.klevin.download;

public enum FileType {
    APK
}
