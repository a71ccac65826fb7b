/*
 * Binds a phone number to a visitor from the user center. enterPhone opens the user center, waits
 * for the trial marker on the user name, opens the bind page and submits a number; awaitCodePage
 * waits for the code page's tip. Both helpers work on the activity kept in uc, so enterPhone must
 * run first.
 */
package com.brivania.platform.usercenter.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYOnclickLoginStatus;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.usercenter.bindcode.BindCodeContract;
import com.brivania.platform.usercenter.bindcode.FYUserConfirmCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class BindPhoneTest extends GameHarness {
    /**
     * The user center activity opened by enterPhone and read by the later steps.
     */
    private FragmentActivity uc;

    /** Opens the user center (one-key unavailable) and types the number on its bind page. */
    private void enterPhone(String mobile) {
        FYOnclickLoginStatus.getInstance().setCodeSucess(false);
        uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        await(() -> text(ucPage(uc), "tv_username").endsWith("(试玩)"));
        click(ucPage(uc), "ll_bindphone");
        ((EditText) view(ucPage(uc), "et_code")).setText(mobile);
        click(ucPage(uc), "zoom_sure");
    }

    private void awaitCodePage() {
        await(() -> ucPage(uc).findViewById(FYResUtils.getId("tv_tip")) != null);
    }

    @Test
    public void bindsThePhoneAndRefreshesThePage() {
        String unionId = visitorLogin().getUnionId();
        enterPhone("13900001111");
        awaitCodePage();
        // The code page names the number the code went to; after the bind the page shows that
        // number masked, keeping the first three and last four digits: 139****1111.
        assertEquals("验证码已发送至:13900001111", text(ucPage(uc), "tv_tip"));
        typeCode(ucPage(uc), server.lastCode("13900001111"));
        await(() -> has("bind:0"));
        assertEquals("13900001111", server.user(unionId).mobile);
        await(() -> ucPage(uc).findViewById(FYResUtils.getId("tv_phone")) != null
                && text(ucPage(uc), "tv_phone").equals("139****1111"));
    }

    @Test
    public void numberOfAnotherAccountAsksToSwitch() {
        // The first visitor account is made a formal account owning the number, and a second
        // visitor then tries to bind that number.
        StandInServer.User other = server.user(visitorLogin().getUnionId());
        other.isTrial = 0;
        other.mobile = "13900002222";
        FYPlatform.getInstance().logout();
        visitorLogin();
        enterPhone("13900002222");
        // Binding a number that another account owns offers to switch to that account, and
        // confirming logs in as it.
        assertEquals("该手机号已绑定通行证" + other.username + "，继续将切换到该通行证登录", text(dialog(uc), "tv_content"));
        click(dialog(uc), "zoom_sure");
        awaitCodePage();
        typeCode(ucPage(uc), server.lastCode("13900002222"));
        await(() -> has("bind:0"));
        assertEquals(other.unionId, FYPLoginUserInfo.getInstance().getUnionId());
    }

    @Test
    public void wrongPhoneShortCodeWrongCodeAndAnAnswerWithoutData() {
        visitorLogin();
        // A number starting with 2 is refused locally, before any bind check.
        enterPhone("23900001111");
        assertEquals("手机号错误，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/mobile/checkBind"));
        ((EditText) view(ucPage(uc), "et_code")).setText("13900001111");
        click(ucPage(uc), "zoom_sure");
        awaitCodePage();
        FYUserConfirmCode page = (FYUserConfirmCode) uc.getSupportFragmentManager().findFragmentById(FYResUtils.getId("content"));
        ((BindCodeContract.Presenter) page.presenter).submitCode("13900001111", "12");
        assertEquals("验证码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/vcode/verify"));
        // Picks a six-digit code that surely differs from the one sent, so the server rejects it.
        typeCode(ucPage(uc), server.lastCode("13900001111").equals("000000") ? "111111" : "000000");
        await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // When verify answers with status 0 and no data, its message is shown and neither a bind
        // request nor a bind callback follows.
        apiAnswers("/vcode/verify", "{\"status\":0,\"message\":\"no data\"}");
        typeCode(ucPage(uc), server.lastCode("13900001111"));
        await(() -> "no data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.count("/mobile/bind"));
        assertFalse(has("bind:"));
    }
}
