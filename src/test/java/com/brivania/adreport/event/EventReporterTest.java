/*
 * Tests EventReporter against the harness's server, with the harness's init on start turned off
 * and the core config filled with app id, key, channel and debug flag before each test.
 * reportEvent must post the event id and app id together with a sign computed over the sent params
 * and the app key. Events 303 and 302 are posted only after delays, and a reporter made in debug
 * mode sends nothing. The check methods remember what they have seen in storage, so a repeated
 * call returns "0".
 */
package com.brivania.adreport.event;

import static org.junit.Assert.assertEquals;

import com.brivania.GameHarness;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EventReporterTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        // Returning false opts out of the harness's init on start, so these tests drive the
        // reporter directly.
        return false;
    }

    /** The game's settings (its manifest meta-data). */
    @Before
    public void settings() {
        FYCoreConfigManager c = FYCoreConfigManager.getInstance();
        c.FY_GAME_APPID = APP_ID;
        c.FY_GAME_APPKEY = APP_KEY;
        c.FY_GAME_CHANNELID = "1";
        c.FY_GAME_DEBUG = "0";
    }

    @Test
    public void reportEventSendsASignedEvent() {
        EventReporter r = new EventReporter();
        r.reportEvent("301", r.baseParams, "/adreport/event");
        await(() -> server.count("/adreport/event") == 1);
        Map<String, String> p = server.lastParams("/adreport/event");
        assertEquals("301", p.get("event_id"));
        assertEquals(APP_ID, p.get("app_id"));
        // The sign is recomputed over a copy of the received params, which include sign itself;
        // this matches only because signing leaves out the sign key, as CoreUtilsTest shows.
        assertEquals(FYSignUtils.sign(new HashMap<>(p), APP_KEY), p.get("sign"));
    }

    @Test
    public void events302And303AreDelayedAndDebugModeSendsNothing() {
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "1";
        EventReporter debug = new EventReporter();
        debug.reportEvent("301", debug.baseParams, "/adreport/debug");
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "0";
        EventReporter r = new EventReporter();
        r.reportEvent("303", r.baseParams, "/adreport/e303");
        r.reportEvent("302", r.baseParams, "/adreport/e302");
        // At 1999 ms the 303 event is still unsent; one more millisecond, 2000 ms in all, sends
        // it, while 302 waits until a further second has passed.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(0, server.count("/adreport/e303"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        await(() -> server.count("/adreport/e303") == 1);
        assertEquals(0, server.count("/adreport/e302"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> server.count("/adreport/e302") == 1);
        assertEquals("302", server.lastParams("/adreport/e302").get("event_id"));
        assertEquals(0, server.count("/adreport/debug"));
    }

    @Test
    public void checksRememberWhatTheyHaveSeenAndRoleIdIsHashed() {
        EventReporter r = new EventReporter();
        assertEquals("1", r.checkFirstLaunch());
        assertEquals("0", r.checkFirstLaunch());
        assertEquals("1", r.checkEffectActivity());
        assertEquals("0", r.checkEffectActivity());
        // 2592001 is 30 × 86400 + 1 seconds, so the stored last activity time lies just over
        // thirty days before server time and the check reports "1" again.
        long monthAgo = Long.parseLong(FYServerConfigManager.getInstance().getServerTime()) - 2592001;
        new FYStorageUtils().setString("FY_ADREPORT_EFFECTACTIVITY_KEY", String.valueOf(monthAgo));
        assertEquals("1", r.checkEffectActivity());
        // An empty user id gives "0"; each new id gives "1" once, then "0".
        assertEquals("0", r.checkEffectRegister(""));
        assertEquals("1", r.checkEffectRegister("u1"));
        assertEquals("0", r.checkEffectRegister("u1"));
        assertEquals("1", r.checkEffectRegister("u2"));
        // The role id is the MD5 of the two arguments joined, and the same value is also written
        // into paymentParams.
        assertEquals(FYMD5Utils.md5("hero" + "s1"), r.updateRoleId("hero", "s1"));
        assertEquals(FYMD5Utils.md5("hero" + "s1"), r.paymentParams.get("role_id"));
    }
}
