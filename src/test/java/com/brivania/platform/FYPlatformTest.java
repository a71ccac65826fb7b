/*
 * Checks that onStop holds back the real-name screen until onStart. After re-init with trial_time
 * 2 and a visitor login, realName called while stopped starts no activity and reports no realname
 * event, even after 5 s. After onStart, the screen starts within one second and realname:310403
 * follows one second later.
 */
package com.brivania.platform;

import static org.junit.Assert.*;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class FYPlatformTest extends GameHarness {
    @Test
    public void stopHoldsScreensAndPlayTimeUntilStart() {
        assertEquals("3.3.40.1", FYPlatform.getInstance().version());
        // trial_time 2 comes from the server on re-init; the test runs with that value.
        reinit("trial_time", 2);
        visitorLogin();
        clearStarted();
        FYPlatform.getInstance().onStop();
        FYPlatform.getInstance().realName();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(FYAPP.getInstance().getApplication()).peekNextStartedActivity());
        assertFalse(has("realname:"));
        // Only this onStart releases the held screen; the asserts before it show nothing ran
        // during five seconds of idling.
        FYPlatform.getInstance().onStart();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(Shadows.shadowOf(FYAPP.getInstance().getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(has("realname:310403"));
    }
}
