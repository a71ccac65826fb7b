/*
 * Checks ReportClient's retry: a POST to "/none", a path the server does not serve, is sent once
 * and then retried every ten seconds of main-looper time. After five retries, six sends in all, it
 * is dropped, and the client still sends new requests afterwards.
 */
package com.brivania.adreport.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.brivania.GameHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReportClientTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Test
    public void aFailedPostIsRetriedEveryTenSecondsFiveTimesThenDropped() {
        ReportClient client = new ReportClient();
        Map<String, String> p = new HashMap<>();
        p.put("app_id", APP_ID);
        client.send(p, "/none", APP_KEY);
        await(() -> server.count("/none") == 1);
        for (int n = 2; n <= 6; n++) {
            // Waits until a retry is scheduled, since the failure arrives asynchronously before
            // the delay is posted.
            await(() -> !Duration.ZERO.equals(shadowMainLooper().getNextScheduledTaskTime()));
            // After 9 s nothing new is sent; the tenth second sends attempt n, so n from 2 to 6
            // covers the five retries.
            ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
            assertEquals(n - 1, server.count("/none"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int sent = n;
            await(() -> server.count("/none") == sent);
        }
        client.send(new HashMap<>(p), "/adreport/after", APP_KEY);
        await(() -> server.count("/adreport/after") == 1);
        // Once "/adreport/after" has gone out, "/none" is still at 6, so no seventh attempt was
        // made.
        assertEquals(6, server.count("/none"));
    }
}
