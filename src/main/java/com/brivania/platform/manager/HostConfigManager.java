package com.brivania.platform.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Hosts of the account platform: production ones, or in the "dev" environment those of
 * FYCUrlService's dev URL map.
 */
public final class HostConfigManager {
    private static HostConfigManager instance;
    public Map<String, String> devUrlMap;
    public String reportUrl;

    public static HostConfigManager getInstance() {
        if (instance == null) {
            instance = new HostConfigManager();
        }
        return instance;
    }

    /**
     * Base of the account API.
     */
    public String getBaseUrl() {
        return host("FY_PLATFORM_API_URL", "https://api.example.com");
    }

    /**
     * Host of the web pages (account cancel, clauses, pay).
     */
    public String getWebHost() {
        return host("FY_PLATFORM_WEB_URL", "https://web.example.com");
    }

    private String host(String key, String release) {
        if ("dev".equals(FYCUrlService.getInstance().getEnvironmentType())) {
            devUrlMap = FYCUrlService.getInstance().getDevURLMap();
            String url = devUrlMap == null ? null : devUrlMap.get(key);
            if (!FYStringUtils.isEmpty(url)) {
                return url;
            }
        }
        return release;
    }
}
