/*
 * Walks through WeChat login. The WeChat icon stays hidden until a package named com.tencent.mm is
 * installed. After the agreement box is ticked, a tap sends that package a SendAuth request with
 * state "wechat_login". Two WXAuthHandler answers are then fed in, and the accepted one leads to a
 * single /wechat/login call and a login status of 0.
 */
package com.brivania.platform.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.login.WXAuthHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

public class WeChatLoginTest extends GameHarness {
    @Test
    public void weChatShowsWhereInstalledAndSendsAuth() throws InterruptedException {
        assertEquals(View.GONE, view(loginPage(openLogin()), "iv_wechat").getVisibility());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(FYAPP.getInstance().getApplication().getPackageManager()).installPackage(weChat);
        // The login page is reopened so that its icons are laid out again after the install.
        View page = loginPage(openLogin());
        assertEquals(View.VISIBLE, view(page, "iv_wechat").getVisibility());
        // fycheckbo1 is ticked first, as in the other login tests, before a login option is
        // tapped.
        click(page, "fycheckbo1");
        Thread.sleep(1600); // PlatformActions ignores a login tap within 1.5 s (real clock) of the last one
        click(page, "iv_wechat");
        Intent sent = shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // A SendAuth.Req is rebuilt from the intent's extras to read the state it carried.
        assertEquals("wechat_login", new SendAuth.Req(sent.getExtras()).state);
        new WXAuthHandler().onResp(answer(-2, "wechat_login")); // refused
        new WXAuthHandler().onResp(answer(0, "wechat_login"));
        await(() -> has("login:"));
        assertEquals(0, last(FYPLoginCallbackInfo.class).getStatus());
        // One request shows that only the errCode 0 answer reached the server.
        assertEquals(1, server.count("/wechat/login"));
    }

    /** WeChat's answer, as the game's WXEntryActivity hands it on. */
    public static SendAuth.Resp answer(int errCode, String state) {
        // Builds an answer with the given error code and state, and a code of "wx-code-" followed
        // by the state, so the server gets a predictable code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = "wx-code-" + state;
        return resp;
    }
}
