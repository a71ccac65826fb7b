/*
 * Covers real-name certification and visitor phone binding. A normal account certifies on the
 * real-name screen. A visitor gets the visitor screen, whose bind dialog shows a phone page and
 * then a code page, both found through bindStep. Whether the screen is forced follows from
 * certification status 2 on the server. It decides whether the back arrow may close the screen and
 * whether a successful bind leads on to the forced real-name screen.
 */
package com.brivania.platform.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.realname.vistoractivity.FYPVisRealNameActivity;
import com.brivania.platform.realname.vistorbind.FYPVistorBindPhone;
import com.brivania.platform.realname.vistordialog.FYPVistorBindDialog;
import com.brivania.platform.usercenter.bindcode.FYUserConfirmCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends GameHarness {
    @Test
    public void normalAccountCertifiesOnTheRealNameScreen() {
        smsLogin("13812345678");
        FYPRealNameActivity screen = startedBy(FYPlatform.getInstance()::realName);
        ((EditText) screen.findViewById(FYResUtils.getId("et_real_name"))).setText("李四");
        ((EditText) screen.findViewById(FYResUtils.getId("et_verified_id"))).setText("110101199003071233");
        // With a name and an 18-digit ID number filled in, the confirm button is enabled.
        assertTrue(screen.findViewById(FYResUtils.getId("rl_sure")).isEnabled());
        screen.findViewById(FYResUtils.getId("rl_sure")).performClick();
        await(() -> has("realname:0"));
        // The birthday is the eight digits after the six-digit area code of the ID number: 110101,
        // then 19900307.
        assertEquals("19900307", last(FYPRealnameCallbackInfo.class).getBirthday());
        assertTrue(screen.isFinishing());
        assertTrue(FYPlatform.getInstance().isRealName());
    }

    /** The page the visitor screen's bind dialog shows. */
    private static Fragment bindStep(FragmentActivity screen) {
        FYPVistorBindDialog dialog = null;
        // Keeps the last bind dialog among the activity's fragments; if there is none, dialog
        // stays null and the next line throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof FYPVistorBindDialog ? (FYPVistorBindDialog) f : dialog;
        }
        // Runs pending child transactions so a page the dialog has just switched to is attached
        // before it is looked up.
        dialog.getChildFragmentManager().executePendingTransactions();
        return dialog.getChildFragmentManager().findFragmentById(FYResUtils.getId("fyp_vistor_bind_content"));
    }

    @Test
    public void visitorBindsAPhoneInTheBindDialog() {
        String unionId = visitorLogin().getUnionId();
        FragmentActivity screen = startedBy(FYPlatform.getInstance()::bindAccount);
        assertTrue(screen instanceof FYPVisRealNameActivity);
        Fragment step = bindStep(screen);
        assertTrue(step instanceof FYPVistorBindPhone);
        View page = step.getView();
        ((EditText) view(page, "et_code")).setText("23700003333");
        click(page, "zoom_sure");
        assertEquals("手机号错误，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/mobile/checkBind") + server.count("/vcode/send"));
        // A bind check answered with status 0 and no data shows its message as a toast and
        // re-enables the confirm button.
        apiAnswers("/mobile/checkBind", "{\"status\":0,\"message\":\"no data\"}");
        ((EditText) view(page, "et_code")).setText("13700003333");
        click(page, "zoom_sure");
        await(() -> "no data".equals(ShadowToast.getTextOfLatestToast()) && view(page, "zoom_sure").isEnabled());
        apiBack();
        click(page, "zoom_sure");
        // After apiBack the same tap sends a code with type bind, and the dialog moves on to the
        // code page.
        await(() -> server.lastCode("13700003333") != null);
        assertEquals(1, server.count("/mobile/checkBind"));
        assertEquals("bind", server.lastParams("/vcode/send").get("type"));
        await(() -> bindStep(screen) instanceof FYUserConfirmCode);
        typeCode(bindStep(screen).getView(), server.lastCode("13700003333"));
        await(() -> has("bind:0"));
        // The successful bind turns the visitor into a non-trial account and closes the screen.
        assertEquals(0, server.user(unionId).isTrial);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backArrowLeavesOnlyAScreenThatIsNotForced() {
        String unionId = visitorLogin().getUnionId();
        FragmentActivity screen = startedBy(FYPlatform.getInstance()::realName);
        // On a screen that is not forced, the back arrow closes it and reports 310402; with status
        // 2, the screen opened at login ignores the back arrow.
        click(bindStep(screen).getView(), "iv_back");
        assertTrue(screen.isFinishing());
        assertEquals("realname:310402", events.get(events.size() - 1));
        FYPlatform.getInstance().logout();
        server.user(unionId).certificationStatus = 2;
        FragmentActivity forced = startedBy(this::visitorLogin);
        click(bindStep(forced).getView(), "iv_back");
        assertFalse(forced.isFinishing());
    }

    @Test
    public void bindOnAForcedScreenLeadsOnToTheForcedRealNameScreen() {
        String unionId = visitorLogin().getUnionId();
        FYPlatform.getInstance().logout();
        server.user(unionId).certificationStatus = 2;
        FragmentActivity screen = startedBy(this::visitorLogin);
        ((EditText) view(bindStep(screen).getView(), "et_code")).setText("13700003333");
        click(bindStep(screen).getView(), "zoom_sure");
        await(() -> bindStep(screen) instanceof FYUserConfirmCode);
        // Cleared so that startedActivity returns the real-name screen opened after the bind,
        // whose back arrow is hidden.
        clearStarted();
        typeCode(bindStep(screen).getView(), server.lastCode("13700003333"));
        await(() -> has("bind:0"));
        assertTrue(screen.isFinishing());
        FYPRealNameActivity next = startedActivity();
        assertEquals(View.GONE, next.findViewById(FYResUtils.getId("iv_back")).getVisibility());
    }
}
