// Stand-in for the ad SDK's short event report: an event of an ad request goes to the Reporter.
package com.tencent.klevin.utils;

import com.tencent.klevin.base.report.Reporter;

public class ReportUtils {
    public static void reportEvent(String requestId, String event) {
        Reporter.reportEvent("download", "", event, 0, "", requestId, 0, "", "", null, 0);
    }
}
