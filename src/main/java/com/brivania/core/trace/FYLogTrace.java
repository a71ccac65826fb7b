/*
 * Flattens a FYLogTraceInfo into a form map, stamps it with server time and posts it without
 * waiting for an answer.
 */
package com.brivania.core.trace;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

/** Logs trace records and posts them (form) to the trace host's /trace/log. */
public final class FYLogTrace {
    /**
     * Used outside dev, and in dev whenever the map has no FY_TRACE_URL.
     */
    static final String TRACE_HOST = "https://trace.example.com";
    private static final FYLogTrace instance = new FYLogTrace();
    private final FYVolley volley = new FYVolley(FYVolley.POST);

    public static FYLogTrace getInstance() {
        return instance;
    }

    /**
     * A null record is dropped without logging.
     */
    public void report(FYLogTraceInfo info) {
        if (info == null) {
            return;
        }
        Map<String, String> p = new HashMap<>();
        p.put("id", info.id);
        p.put("project", info.project);
        p.put("project_version", info.projectVersion);
        p.put("level", info.level);
        p.put("desc", info.desc);
        p.put("extra", info.extra);
        // The time is taken when the record is sent, in Unix seconds.
        p.put("time", FYServerConfigManager.getInstance().getServerTime());
        FYLog.d("trace " + p);
        // With no callback, the answer and any failure go unnoticed.
        volley.request(url(), p, null);
    }

    private static String url() {
        FYCUrlService s = FYCUrlService.getInstance();
        if ("dev".equals(s.getEnvironmentType())) {
            String u = s.getDevURLMap().get("FY_TRACE_URL");
            // An empty FY_TRACE_URL counts as absent, so dev falls back to TRACE_HOST.
            if (!FYStringUtils.isEmpty(u)) {
                return u + "/trace/log";
            }
        }
        return TRACE_HOST + "/trace/log";
    }
}
