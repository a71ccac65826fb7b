/*
 * Drives the first login page: which login buttons show for a given server config, the rule that
 * each button needs the agreement box ticked, one-key login through to its callback, and the close
 * button's result code.
 */
package com.brivania.platform.login.firstLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.login.loginActivity.FYLoginActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class FirstLoginFragmentTest extends GameHarness {
    @Test
    public void loginShowsTheOptionsTheServerEnabled() {
        // With QQ login switched off in the server config, the QQ button must be hidden while the
        // quick-game and one-key buttons stay visible.
        server.config.put("enable_qq_login", 0);
        FYPlatform.getInstance().doInit(initInfo(), listener());
        // Waits for two recorded events so init has finished before the login page is opened.
        await(() -> events.size() == 2);
        FragmentActivity a = openLogin();
        assertTrue(a instanceof FYLoginActivity);
        View page = loginPage(a);
        assertEquals(View.GONE, view(page, "iv_qq").getVisibility());
        assertEquals(View.VISIBLE, view(page, "iv_fastgame").getVisibility());
        assertEquals(View.VISIBLE, view(page, "zoom_login").getVisibility());
    }

    @Test
    public void everyWayInNeedsTheAgreementTicked() {
        FragmentActivity a = openLogin();
        View page = loginPage(a);
        // With the agreement unticked, each tap must only toast, so three taps give three toasts,
        // no started activity, the same page and no login request.
        for (String id : new String[]{"iv_fastgame", "iv_qq", "zoom_login"}) {
            click(page, id);
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity());
        assertEquals(page, loginPage(a));
        assertEquals(0, server.count("/trial/login") + server.count("/oneClick/login"));
        // The event list still holds only the single entry it had before the taps.
        assertEquals(1, events.size());
    }

    @Test
    public void oneKeyLoginSendsTheTokenAndCallsBack() {
        View page = loginPage(openLogin());
        // Ticking the agreement box is what lets the one-key tap go through.
        click(page, "fycheckbo1");
        click(page, "zoom_login");
        await(() -> has("login:"));
        FYPLoginCallbackInfo info = last(FYPLoginCallbackInfo.class);
        assertEquals(0, info.getStatus());
        assertEquals(1, server.count("/oneClick/login"));
        assertFalse(server.user(info.getUnionId()).mobile.isEmpty());
    }

    @Test
    public void closingReports310202() {
        FragmentActivity a = openLogin();
        click(loginPage(a), "fyfristclose");
        // Closing is reported as the second event, after the one already recorded, and finishes
        // the activity.
        assertEquals("login:310202", events.get(1));
        assertTrue(a.isFinishing());
    }
}
