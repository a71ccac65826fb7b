/*
 * Checks FYPlatform.doInit against the harness server. The init switches the server returns are
 * stored in the FYInitServerConfig singleton, and the listener gets the init status. A refused or
 * unreachable server gives INIT_FAILURE. A null info or listener sends only a level "2" trace and
 * no init request.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.GameHarness;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPResponse;

import org.junit.Test;

public class FYPlatformInitTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Test
    public void initStoresTheServersSwitchesAndCallsBack() {
        // With enable_qq_login 0 and trial_time 120 from the server, the stored config has QQ
        // login off, trial login on and trial time "120" as a string.
        server.config.put("enable_qq_login", 0);
        server.config.put("trial_time", 120);
        FYPlatform.getInstance().doInit(initInfo(), listener());
        await(() -> has("init:"));
        assertEquals("[init:0]", events.toString());
        FYInitServerConfig c = FYInitServerConfig.getInstance();
        assertFalse(c.isEnableQQLogin());
        assertTrue(c.isEnableTrialLogin());
        assertEquals("120", c.getTrialTime());
        // The privacy URL is the server's base URL followed by /agreement/privacy.
        assertEquals(server.baseUrl() + "/agreement/privacy", c.getmPrivacyUrl());
    }

    @Test
    public void refusedOrUnreachableServerGivesInitFailure() {
        FYPInitInfo info = initInfo();
        // A wrong app key gets the first init refused.
        info.setAppKey("wrong");
        FYPlatform.getInstance().doInit(info, listener());
        await(() -> events.size() == 1);
        // The server is stopped so that the second init cannot connect; both report the same
        // failure code.
        server.stop();
        FYPlatform.getInstance().doInit(initInfo(), listener());
        await(() -> events.size() == 2);
        assertEquals("[init:" + FYPResponse.INIT_FAILURE + ", init:" + FYPResponse.INIT_FAILURE + "]", events.toString());
    }

    @Test
    public void nullInfoOrListenerOnlyTracesLevelTwo() {
        FYPlatform.getInstance().doInit(null, listener());
        await(() -> server.count("/trace/log") == 1);
        assertEquals("2", server.lastParams("/trace/log").get("level"));
        FYPlatform.getInstance().doInit(initInfo(), null);
        await(() -> server.count("/trace/log") == 2);
        assertEquals("2", server.lastParams("/trace/log").get("level"));
        // No /init request is made in either case.
        assertEquals(0, server.count("/init"));
        assertTrue(events.isEmpty());
    }
}
