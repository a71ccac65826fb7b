/*
 * Logs in as a visitor and checks the callback: status 0, the user name the server holds for the
 * returned union id, a non-empty open id, and exactly one /trial/login request.
 */
package com.brivania.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivania.GameHarness;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.c.LoginUserCache;

import org.junit.Test;

public class VisitorLoginTest extends GameHarness {
    @Test
    public void visitorLoginCallsBackWithTheServersUser() {
        FYPLoginCallbackInfo info = visitorLogin();
        assertEquals(0, info.getStatus());
        assertEquals(server.user(info.getUnionId()).username, info.getUserName());
        assertFalse(info.getOpenId().isEmpty());
        assertEquals(1, server.count("/trial/login"));
    }
}
