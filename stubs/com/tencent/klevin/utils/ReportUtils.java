// Stand-in for the ad SDK's short event report (called only for a finished download, which this project never has).
package com.tencent.klevin.utils;

public class ReportUtils {
    public static void reportEvent(String requestId, String event) {
    }
}
