/*
 * Drives the user center's change-of-phone flow against the harness's server. unbindOldPhone opens
 * the center, confirms the change dialog, enters the unbind code sent to the old number and waits
 * for the new-number page. Each test then continues from that page. One test checks that a
 * successful rebind keeps the account's union id and shows the new number masked. The other checks
 * three refusals: a malformed number is stopped on the device, a failed step leaves the button
 * usable, and a number bound to another account is refused while the account keeps its old mobile.
 */
package com.brivania.platform.usercenter.rebindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class RebindPhoneTest extends GameHarness {
    /**
     * The user-center activity opened by unbindOldPhone; the tests keep driving its page after the
     * helper returns.
     */
    private FragmentActivity uc;

    /** From the bound phone's row to the new-number page, through the unbind code. */
    private void unbindOldPhone() {
        uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        // The logged-in number 13812345678 is shown with its middle four digits hidden, as
        // 138****5678. This shows the center has loaded the account.
        await(() -> text(ucPage(uc), "tv_phone").equals("138****5678"));
        click(ucPage(uc), "ll_bindphone");
        assertEquals("是否要更换绑定手机号？", text(dialog(uc), "tv_content"));
        // The send count is taken before confirming, so the wait below only passes on a new send
        // and not on the one made at login.
        int sends = server.count("/vcode/send");
        click(dialog(uc), "zoom_sure");
        // The wait needs both conditions, because a request reaching the server does not yet mean
        // the code page (found by its tv_tip view) is on screen.
        await(() -> server.count("/vcode/send") > sends && ucPage(uc).findViewById(FYResUtils.getId("tv_tip")) != null);
        assertEquals("unbind", server.lastParams("/vcode/send").get("type"));
        typeCode(ucPage(uc), server.lastCode("13812345678"));
        // Lets main-looper work delayed by up to 300 ms run, so the page can switch after the code
        // is entered.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The new-number page is recognised by its zoom_sure button.
        await(() -> ucPage(uc).findViewById(FYResUtils.getId("zoom_sure")) != null);
    }

    @Test
    public void changesTheBoundPhone() {
        // The union id is kept to prove later that the new number joined this same account, not a
        // new one.
        String unionId = smsLogin("13812345678").getUnionId();
        unbindOldPhone();
        ((EditText) view(ucPage(uc), "et_code")).setText("13900003333");
        click(ucPage(uc), "zoom_sure");
        await(() -> server.lastCode("13900003333") != null && ucPage(uc).findViewById(FYResUtils.getId("tv_tip")) != null);
        typeCode(ucPage(uc), server.lastCode("13900003333"));
        // The bind result is 0 here, against 310501 in the refusal case below.
        await(() -> has("bind:0"));
        assertEquals(1, server.count("/mobile/rebind"));
        // The server's user for the new number has the old union id, so the number moved to the
        // existing account.
        assertEquals(unionId, server.user("13900003333").unionId);
        await(() -> ucPage(uc).findViewById(FYResUtils.getId("tv_phone")) != null
                && text(ucPage(uc), "tv_phone").equals("139****3333"));
    }

    @Test
    public void wrongNumberFailedSendAndNumberOfAnotherAccountAreRefused() {
        // Registers 13900004444 as a separate account, then logs out, so the rebind runs as
        // 13812345678 and tries to take a number that is already in use.
        smsLogin("13900004444");
        FYPlatform.getInstance().logout();
        smsLogin("13812345678");
        unbindOldPhone();
        ((EditText) view(ucPage(uc), "et_code")).setText("23900004444");
        click(ucPage(uc), "zoom_sure");
        assertEquals("手机号错误，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/mobile/checkBind"));
        apiAnswers("/mobile/checkBind", "{\"status\":0,\"data\":{\"bound\":0}}");
        ((EditText) view(ucPage(uc), "et_code")).setText("13900004444");
        // The toast count is taken first, so the wait below passes only on a toast caused by this
        // click.
        int toasts = ShadowToast.shownToastCount();
        click(ucPage(uc), "zoom_sure");
        await(() -> ShadowToast.shownToastCount() > toasts);
        // After this failure the button stays enabled, so the user can try again.
        assertTrue(view(ucPage(uc), "zoom_sure").isEnabled());
        apiBack();
        // After apiBack the same click opens a confirm dialog and sends a code of type rebind to
        // the new number.
        click(ucPage(uc), "zoom_sure");
        click(dialog(uc), "zoom_sure");
        await(() -> "rebind".equals(server.lastParams("/vcode/send").get("type")) && ucPage(uc).findViewById(FYResUtils.getId("tv_tip")) != null);
        typeCode(ucPage(uc), server.lastCode("13900004444"));
        await(() -> has("bind:310501"));
        assertEquals("该手机号已绑定其他通行证", ShadowToast.getTextOfLatestToast());
        // After the 310501 refusal the current account's mobile on the server is still the old
        // number.
        assertEquals("13812345678", server.user(FYPLoginUserInfo.getInstance().getUnionId()).mobile);
    }
}
