/*
 * Checks the account actions on FYPlatform: logout, account switching, and the real-name and bind
 * flags that follow the server's account.
 */
package com.brivania.platform.manager;

import static org.junit.Assert.*;

import android.view.View;

import com.brivania.GameHarness;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.c.LoginHandler;
import com.brivania.platform.login.loginActivity.FYLoginActivity;

import org.junit.Test;

public class FYActionTest extends GameHarness {
    @Test
    public void logoutClearsTheUserAndTellsTheListener() {
        visitorLogin();
        FYPlatform.getInstance().logout();
        assertTrue(has("logout:0"));
        assertFalse(FYPLoginUserInfo.getInstance().isLogin());
        assertFalse(LoginHandler.isLoggedIn());
        // A second logout with nobody logged in is reported as 310301 instead of 0.
        FYPlatform.getInstance().logout();
        assertEquals("logout:310301", events.get(events.size() - 1));
    }

    @Test
    public void switchAccountLogsOutAndOffersTheLoginScreen() {
        visitorLogin();
        // Clearing the started activities first means startedActivity returns the login screen
        // that switchAccount opened.
        clearStarted();
        FYPlatform.getInstance().switchAccount();
        assertTrue(has("logout:0"));
        assertFalse(FYPLoginUserInfo.getInstance().isLogin());
        assertTrue(startedActivity() instanceof FYLoginActivity);
    }

    @Test
    public void realNameAndBindStateFollowTheServersAccount() {
        String unionId = visitorLogin().getUnionId();
        assertFalse(FYPlatform.getInstance().isRealName());
        assertFalse(FYPlatform.getInstance().isBindAccount());
        FYPlatform.getInstance().logout();
        // Certification status 0 on the server reads as real-named after the next login.
        server.user(unionId).certificationStatus = 0;
        visitorLogin();
        assertTrue(FYPlatform.getInstance().isRealName());
        assertFalse(FYPlatform.getInstance().isBindAccount());
        FYPlatform.getInstance().logout();
        clearStarted();
        View page = loginPage(openLogin());
        click(page, "fycheckbo1");
        // Records the event count so the assertion reads the first event raised by the one-key
        // login.
        int before = events.size();
        click(page, "zoom_login");
        await(() -> events.size() > before);
        assertEquals("login:0", events.get(before));
        // After a one-key login, which leaves the account with a mobile number, the account counts
        // as bound.
        assertTrue(FYPlatform.getInstance().isBindAccount());
    }
}
