/*
 * Binds WeChat and QQ to a visitor from the user center and then unbinds them. WeChat counts as
 * installed once its package is added to the shadow package manager. Its bind goes out as an auth
 * request with state wechat_sdk_bind and comes back through WXAuthHandler. Unbinding asks for
 * confirmation first.
 */
package com.brivania.platform.usercenter.portrait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.WeChatLoginTest;
import com.brivania.platform.login.WXAuthHandler;
import com.brivania.platform.login.qqLogin.FYQQLoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import standin.server.StandInServer;

public class ThirdPartyBindTest extends GameHarness {
    @Test
    public void bindsAndUnbindsQqAndWeChat() throws InterruptedException {
        StandInServer.User u = server.user(visitorLogin().getUnionId());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(FYAPP.getInstance().getApplication().getPackageManager()).installPackage(weChat);
        FragmentActivity uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        await(() -> text(ucPage(uc), "tv_username").endsWith("(试玩)"));
        Thread.sleep(1600); // PlatformActions ignores a bind tap within 1.5 s (real clock) of the last one
        click(ucPage(uc), "ll_bindweixin");
        Intent sent = shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("wechat_sdk_bind", new SendAuth.Req(sent.getExtras()).state);
        // Feeds back the SDK's answer with code 0 and the bind state, as WeChat would.
        new WXAuthHandler().onResp(WeChatLoginTest.answer(0, "wechat_sdk_bind"));
        await(() -> !u.wechatNickname.isEmpty() && text(ucPage(uc), "tv_weixin").equals(u.wechatNickname));
        Thread.sleep(1600);
        click(ucPage(uc), "ll_bindqq");
        // QQ binding starts the QQ activity in bind mode, and the WeChat nickname stays shown.
        assertEquals("qqbind", this.<FYQQLoginActivity>startedActivity().getIntent().getStringExtra("type"));
        await(() -> !u.qqNickname.isEmpty() && text(ucPage(uc), "tv_qq").equals(u.qqNickname));
        assertEquals(u.wechatNickname, text(ucPage(uc), "tv_weixin"));
        click(ucPage(uc), "ll_bindweixin");
        assertEquals("解除绑定后将无法使用当前第三方账号进行登录", text(dialog(uc), "tv_content"));
        click(dialog(uc), "zoom_sure");
        // After the confirmed unbind, the row reads 未绑定 (not bound) and the server's WeChat id is
        // empty.
        await(() -> text(ucPage(uc), "tv_weixin").equals("未绑定"));
        assertEquals("", u.wechatId);
        click(ucPage(uc), "ll_bindqq");
        // Unbinding QQ is then refused with a notice to keep at least one binding, and no
        // /qq/unbind request is sent.
        assertEquals("为了您账号安全，至少保留一种绑定方式", text(dialog(uc), "tv_content"));
        assertEquals(0, server.count("/qq/unbind"));
    }
}
