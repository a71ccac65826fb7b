package com.brivania.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment the SDK talks to ("release" by default). In "dev" every host is read from the
 * dev URL map (FY_PLATFORM_API_URL, FY_PLATFORM_WEB_URL, FY_PLATFORM_REPORT_URL, FY_TRACE_URL,
 * FY_PRIVACY_URL, FY_ADREPORT_URL, FY_ADMEDIATION_URL).
 */
public final class FYCUrlService {
    private static final FYCUrlService instance = new FYCUrlService();
    private String environmentType = "release";
    private Map<String, String> devURLMap = new HashMap<>();

    public static FYCUrlService getInstance() {
        return instance;
    }

    public String getEnvironmentType() {
        return environmentType;
    }

    public void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType == null ? "release" : environmentType;
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    public void setDevURLMap(Map<String, String> devURLMap) {
        this.devURLMap = devURLMap == null ? new HashMap<>() : new HashMap<>(devURLMap);
    }
}
