package com.brivania.platform.report;

import static org.junit.Assert.*;

import com.brivania.GameHarness;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.platform.bean.FYPLoginCallbackInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
        assertEquals("501", p.get("event_id"));
        assertEquals(user.getUnionId(), p.get("union_id"));
        assertEquals(FYMD5Utils.md5(user.getToken()), p.get("session_id"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> server.count("/ps") == 2);
    }

    @Test
    public void aFailingReportIsRetriedFiveTimesThenDropped() throws Exception {
        reinit("online_report_interval", 4);
        Map<String, String> urls = server.devUrlMap();
        urls.put("FY_PLATFORM_REPORT_URL", server.baseUrl() + "/down");
        FYCUrlService.getInstance().setDevURLMap(urls);
        visitorLogin();
        try { await(() -> server.count("/down") == 6); } finally { System.out.println("DOWN " + server.count("/down") + " ps " + server.count("/ps")); }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(6, server.count("/down"));
    }
}
