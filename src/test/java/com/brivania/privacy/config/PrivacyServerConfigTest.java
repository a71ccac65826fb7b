/*
 * Exercises PrivacyServerConfig on its own. requestConfig fetches the privacy config and stores
 * its version and isApply both in FYPRInitServiceInfo and in PrivacyConfigStore. A failed request
 * goes to the retry queue and is sent again after a delay. applyVersion records the user's answer
 * in the local store.
 */
package com.brivania.privacy.config;

import static org.junit.Assert.assertEquals;

import com.brivania.GameHarness;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.store.PrivacyConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PrivacyServerConfigTest extends GameHarness {
    private final PrivacyConfigStore store = PrivacyConfigStore.getInstance();
    private final FYPRInitServiceInfo info = FYPRInitServiceInfo.getInstance();

    /**
     * Turned off here; app() supplies the app id and key that the privacy request needs.
     */
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Before
    public void app() {
        FYPRInitInfo.getInstance().setAppId(APP_ID);
        FYPRInitInfo.getInstance().setAppKey(APP_KEY);
        // The version is cleared, so waits on it only pass on an answer from this test.
        info.setVersion(null);
    }

    @Test
    public void requestConfigStoresVersionAndIsApply() {
        // The server answers version "7" and isApply 0, and both are stored as the strings "7" and
        // "0".
        server.privacyVersion = "7";
        server.privacyIsApply = 0;
        PrivacyServerConfig.getInstance().requestConfig();
        await(() -> "7".equals(info.getVersion()));
        assertEquals("0", info.getIsApply());
        assertEquals("7", store.getServerVersion());
        assertEquals("0", store.getServerIsApply());
        assertEquals(1, server.count("/privacy/config"));
    }

    @Test
    public void aFailureGoesToTheRetryingQueue() throws Exception {
        Map<String, String> hosts = server.devUrlMap();
        // Points the privacy host at /down so the first request fails.
        hosts.put("FY_PRIVACY_URL", server.baseUrl() + "/down");
        FYCUrlService.getInstance().setDevURLMap(hosts);
        PrivacyServerConfig.getInstance().requestConfig();
        // Polls for up to 300 × 20 ms = 6 s until the failing request reaches /down.
        for (int i = 0; i < 300 && server.count("/down/privacy/config") == 0; i++) {
            Thread.sleep(20);
        }
        // the failure is handled on the main looper, after the host is back
        FYCUrlService.getInstance().setDevURLMap(server.devUrlMap());
        await(() -> PrivacyServerConfig.getInstance().queue.cacheList.size() == 1);
        // No retry arrives within 9 s of looper time, but one does by 10 s. This puts the retry
        // delay between those two points.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, server.count("/privacy/config"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> "1".equals(info.getVersion()));
        // The retried answer is also recorded as the local version.
        assertEquals("1", store.getLocalVersion());
        await(() -> PrivacyServerConfig.getInstance().queue.cacheList.isEmpty());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void applyVersionRecordsTheAnswer() {
        // A true answer stores isApply "1" along with the version. The false answer with an empty
        // version sets "0" and leaves the version "7" in place.
        PrivacyServerConfig.applyVersion(true, "7");
        assertEquals("1", store.getLocalIsApply());
        assertEquals("7", store.getLocalVersion());
        PrivacyServerConfig.applyVersion(false, "");
        assertEquals("0", store.getLocalIsApply());
        assertEquals("7", store.getLocalVersion());
    }
}
