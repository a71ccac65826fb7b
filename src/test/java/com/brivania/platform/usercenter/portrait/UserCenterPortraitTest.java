/*
 * Checks that the portrait user center shows the account's details, and that its logout row asks
 * first and then logs out.
 */
package com.brivania.platform.usercenter.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;

import org.junit.Test;

import standin.server.StandInServer;

public class UserCenterPortraitTest extends GameHarness {
    @Test
    public void portraitShowsTheUsersInfo() {
        StandInServer.User u = server.user(smsLogin("13812345678").getUnionId());
        // The user center reads these server-side fields, which are set after login, when it
        // opens.
        u.qqId = "q1";
        u.qqNickname = "QQ小明";
        u.wechatId = "w1";
        u.wechatNickname = "微信小明";
        u.name = "张三丰";
        u.certificationStatus = 0;
        View page = ucPage(startedBy(FYPlatform.getInstance()::showUserCenter));
        // Waiting for the masked phone 138****5678 ensures the page has loaded the user's data.
        await(() -> text(page, "tv_phone").equals("138****5678"));
        assertEquals("通行证编号: " + u.username, text(page, "tv_username"));
        assertEquals("QQ小明", text(page, "tv_qq"));
        assertEquals("微信小明", text(page, "tv_weixin"));
        // Names are masked to one star plus the last character: 张三丰 becomes *丰.
        assertEquals("*丰", text(page, "tv_idname"));
        assertEquals("3.3.40.1", text(page, "sdkversion"));
    }

    @Test
    public void logoutFromTheUserCenter() {
        visitorLogin();
        FragmentActivity uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        // The switch-account row asks for confirmation; confirming closes the user center and logs
        // out.
        click(ucPage(uc), "tv_switch_account");
        assertEquals("确定退出当前账号吗？", text(dialog(uc), "tv_content"));
        click(dialog(uc), "zoom_sure");
        assertTrue(uc.isFinishing());
        assertTrue(has("logout:"));
        assertFalse(FYPLoginUserInfo.getInstance().isLogin());
    }
}
