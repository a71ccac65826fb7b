// Stand-in for the ad SDK's event reporter. No report server is reachable, so each event is built as
// the JSON record it would send and written to the log.
package com.tencent.klevin.base.report;

import com.tencent.klevin.base.log.ARMLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Reporter {

    public static void reportEvent(String url, String traceId, String name, int type, String extra, String reqId,
            int result, String param, String value, Map<String, String> ext, int retry) {
        report(url, traceId, name, type, extra, "req_id", reqId, result, param, value, ext);
    }

    public static void reportDetailEvent(String url, String traceId, String name, int type, String extra,
            String detail, int result, String param, String value, Map<String, String> ext, int retry) {
        report(url, traceId, name, type, extra, "detail", detail, result, param, value, ext);
    }

    private static void report(String url, String traceId, String name, int type, String extra, String key,
            String keyValue, int result, String param, String value, Map<String, String> ext) {
        try {
            JSONObject json = new JSONObject().put("url", url).put("trace_id", traceId).put("name", name)
                    .put("type", type).put("extra", extra).put(key, keyValue).put("result", result)
                    .put("param", param).put("value", value);
            if (ext != null) {
                json.put("ext", new JSONObject(ext));
            }
            ARMLog.i("KLEVINSDK_report", json.toString());
        } catch (JSONException e) {
            ARMLog.e("KLEVINSDK_report", e.toString());
        }
    }
}
