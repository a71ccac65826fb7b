/*
 * Checks the periodic online report, including its parameters and pause flag, and that a failing
 * report is retried five times and then dropped. The private static instance is reset before each
 * test so that the interval set by reinit applies to a new manager.
 */
package com.brivania.platform.report;

import static org.junit.Assert.*;

import com.brivania.GameHarness;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class OnlineReportManagerTest extends GameHarness {
    @Before
    public void freshManager() throws Exception {
        Field f = OnlineReportManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void reportsTheUserOnlineEachInterval() {
        reinit("online_report_interval", 2);
        FYPLoginCallbackInfo user = visitorLogin();
        await(() -> server.count("/ps") == 1);
        Map<String, String> p = server.lastParams("/ps");
        // The report carries event 501, the union id, the MD5 of the token as session id, and
        // pause 0 while the game runs.
        assertEquals("501", p.get("event_id"));
        assertEquals(user.getUnionId(), p.get("union_id"));
        assertEquals(FYMD5Utils.md5(user.getToken()), p.get("session_id"));
        assertEquals("0", p.get("pause"));
        // After onStop and one two-second interval, the next report has pause 1; onStart at the
        // end puts the game back into the running state.
        FYPlatform.getInstance().onStop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> server.count("/ps") == 2);
        assertEquals("1", server.lastParams("/ps").get("pause"));
        FYPlatform.getInstance().onStart();
    }

    @Test
    public void aFailingReportIsRetriedFiveTimesThenDropped() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A local server on a free loopback port counts each hit and answers every request with
        // 500 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            Map<String, String> urls = server.devUrlMap();
            urls.put("FY_PLATFORM_REPORT_URL", "http://127.0.0.1:" + failing.getAddress().getPort() + "/ps");
            FYCUrlService.getInstance().setDevURLMap(urls);
            reinit("online_report_interval", 4); // retries wait 4 / 5 = 0 s
            visitorLogin();
            // Six hits are the first report plus five retries; the loop then gives the looper
            // about 300 ms to show that no seventh request follows.
            await(() -> hits.get() == 6);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            assertEquals(6, hits.get());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open.
            failing.stop(0);
        }
    }
}
