/*
 * Ticks the agreement, waits out the tap throttle, taps QQ, and checks that the QQ activity starts
 * in login mode and that login completes with status 0 after one /qq/login request.
 */
package com.brivania.platform.login.qqLogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.brivania.GameHarness;
import com.brivania.platform.bean.FYPLoginCallbackInfo;

import org.junit.Test;

public class FYQQLoginActivityTest extends GameHarness {
    @Test
    public void qqLoginCallsBack() throws InterruptedException {
        View page = loginPage(openLogin());
        click(page, "fycheckbo1");
        Thread.sleep(1600); // PlatformActions ignores a login tap within 1.5 s (real clock) of the last one
        click(page, "iv_qq");
        Activity qq = startedActivity();
        assertEquals("qqlogin", qq.getIntent().getStringExtra("type"));
        await(() -> has("login:"));
        assertEquals(0, last(FYPLoginCallbackInfo.class).getStatus());
        assertEquals(1, server.count("/qq/login"));
    }
}
