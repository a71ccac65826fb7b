/*
 * Tests the status screen shown when a visitor whose account awaits deregistration logs in. tip()
 * logs in a visitor and logs out. It sets that server user's status to 1 with deregisterAt 100 000
 * ms ahead, then logs in again through the fast-game option. It waits for FYPLoginStatusActity,
 * takes its tip fragment's view and clears events. Each test then presses zoom_sure or zoom_cancel
 * on the tip.
 */
package com.brivania.platform.dialogactvity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;

import org.junit.Test;
import org.robolectric.Shadows;

import standin.server.StandInServer;

public class FYPLoginStatusActityTest extends GameHarness {
    private StandInServer.User user;

    /** A visitor whose account awaits deregistration logs in: the status screen's tip shows. */
    private View tip() {
        user = server.user(visitorLogin().getUnionId());
        FYPlatform.getInstance().logout();
        // The server-side record is changed after logout, so the next login sees status 1 and a
        // deregistration time still in the future.
        user.status = 1;
        user.deregisterAt = System.currentTimeMillis() + 100000;
        View page = loginPage(openLogin());
        clearStarted();
        click(page, "fycheckbo1");
        click(page, "iv_fastgame");
        await(() -> Shadows.shadowOf(FYAPP.getInstance().getApplication()).peekNextStartedActivity() != null);
        FYPLoginStatusActity a = startedActivity();
        View tip = a.getSupportFragmentManager().findFragmentByTag("").getView();
        assertFalse(((TextView) view(tip, "tv_content")).getText().toString().isEmpty());
        // Events are cleared so each test's assert sees only what its button causes.
        events.clear();
        return tip;
    }

    @Test
    public void continueUnfreezesThenLogsIn() {
        click(tip(), "zoom_sure");
        await(() -> has("login:"));
        assertEquals("[login:0]", events.toString());
        // Continuing sends /user/freeze with status "1" and then a login with status 0.
        assertEquals("1", server.lastParams("/user/freeze").get("status"));
    }

    @Test
    public void exitFreezesClearsAndReports310201() {
        click(tip(), "zoom_cancel");
        // Exit reports 310201 synchronously, with no await, and logs the user out; /user/freeze
        // with status "2" follows asynchronously.
        assertEquals("[login:310201]", events.toString());
        assertFalse(FYPLoginUserInfo.getInstance().isLogin());
        await(() -> server.count("/user/freeze") == 1);
        assertEquals("2", server.lastParams("/user/freeze").get("status"));
    }

    @Test
    public void continueAfterTheWaitRanOutReports310201() {
        View tip = tip();
        // Moving deregisterAt one millisecond into the past before pressing continue turns the
        // result into 310201 instead of a login.
        user.deregisterAt = System.currentTimeMillis() - 1;
        click(tip, "zoom_sure");
        await(() -> has("login:"));
        assertEquals("[login:310201]", events.toString());
        assertFalse(FYPLoginUserInfo.getInstance().isLogin());
    }
}
