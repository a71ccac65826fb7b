/*
 * Checks which real-name screen the SDK opens after login, chosen by the account's certification
 * status, and that a visitor's play-time limit forces it. realNameScreen reads the latest started
 * activity and then clears the started list, so each call sees only what was started after the
 * previous call.
 */
package com.brivania.platform.manager;

import static org.junit.Assert.*;

import android.content.Intent;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.realname.vistoractivity.FYPVisRealNameActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class CertificationManagerTest extends GameHarness {
    /** The real-name screen the SDK asked for last, as "isForce/isTwoRealName". */
    private static String realNameScreen() {
        Intent last = Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        clearStarted();
        assertEquals(FYPVisRealNameActivity.class.getName(), last.getComponent().getClassName());
        return last.getStringExtra("isForce") + "/" + last.getStringExtra("isTwoRealName");
    }

    /**
     * Advances the main looper one second per step, so tasks scheduled within each second run
     * before the next second begins.
     */
    private static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void certificateStatesLeadToTheirRealNameScreens() {
        String unionId = visitorLogin().getUnionId();
        assertEquals("0/0", realNameScreen());
        FYPlatform.getInstance().logout();
        // Status 2 on the server turns the screen from 0/0 into 1/1 on the next login.
        server.user(unionId).certificationStatus = 2;
        assertEquals(0, visitorLogin().getStatus());
        assertEquals("1/1", realNameScreen());
    }

    @Test
    public void visitorPlayTimeLimitForcesRealNameAndSurvivesRelogin() {
        // A three-second limit: after two seconds there is no real-name event; the third second
        // brings 310403 and a 1/0 screen; after relogin one more second fires it again, so play
        // time is kept across the relogin.
        reinit("trial_time", 3);
        visitorLogin();
        play(2);
        assertFalse(has("realname:"));
        play(1);
        assertEquals("realname:310403", events.get(events.size() - 1));
        assertEquals("1/0", realNameScreen());
        FYPlatform.getInstance().logout();
        visitorLogin();
        events.clear();
        play(1);
        assertEquals("[realname:310403]", events.toString());
    }
}
