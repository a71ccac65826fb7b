package com.brivania.privacy.net;

import com.brivania.core.manager.FYCUrlService;

import java.util.Map;

/**
 * The privacy config URL: FY_PRIVACY_URL of the dev map in "dev", the production host otherwise.
 */
public final class PrivacyUrlProvider {
    private static final PrivacyUrlProvider instance = new PrivacyUrlProvider();

    public static PrivacyUrlProvider getInstance() {
        return instance;
    }

    public String getConfigUrl() {
        String host = "https://privacy.example.com";
        if ("dev".equals(FYCUrlService.getInstance().getEnvironmentType())) {
            Map<String, String> devMap = FYCUrlService.getInstance().getDevURLMap();
            host = devMap == null ? null : devMap.get("FY_PRIVACY_URL");
        }
        return host == null ? "" : host + "/privacy/config";
    }
}
