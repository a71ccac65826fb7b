// Stand-in for the ad SDK's exception report: the throwable and its stack go to the Reporter.
package com.tencent.klevin.utils;

import android.util.Log;

import com.tencent.klevin.base.report.Reporter;

public class ExceptionUtils {
    public static void report(Throwable t) {
        Reporter.reportDetailEvent("exception", "", t.getClass().getName(), 0, "", Log.getStackTraceString(t), 1, "", "", null, 0);
    }
}
