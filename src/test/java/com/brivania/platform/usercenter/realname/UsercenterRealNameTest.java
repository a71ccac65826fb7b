/*
 * Certifies an SMS-logged-in user from the user center's real-name page. openRealName waits until
 * the masked phone shows, so the page has its data, checks the 未认证 (not certified) label and opens
 * the form. submit fills in name and ID, taps confirm, and returns the page view for later checks.
 */
package com.brivania.platform.usercenter.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UsercenterRealNameTest extends GameHarness {
    private FragmentActivity uc;

    private View submit(String name, String id) {
        View page = ucPage(uc);
        ((EditText) view(page, "et_real_name")).setText(name);
        ((EditText) view(page, "et_verified_id")).setText(id);
        click(page, "rl_sure");
        return page;
    }

    private void openRealName() {
        uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        await(() -> text(ucPage(uc), "tv_phone").equals("138****5678"));
        assertEquals("未认证", text(ucPage(uc), "tv_idname"));
        click(ucPage(uc), "ll_bindidname");
    }

    @Test
    public void certifiesTheUser() {
        String unionId = smsLogin("13812345678").getUnionId();
        openRealName();
        submit("张三", "110101199003071233");
        await(() -> has("realname:0"));
        assertEquals("19900307", last(FYPRealnameCallbackInfo.class).getBirthday());
        // Certification status 0 on the server marks the account certified, and the page then
        // shows the name masked as *三.
        assertEquals(0, server.user(unionId).certificationStatus);
        assertTrue(FYPlatform.getInstance().isRealName());
        await(() -> ucPage(uc).findViewById(FYResUtils.getId("tv_idname")) != null
                && text(ucPage(uc), "tv_idname").equals("*三"));
    }

    @Test
    public void badInputAndAnAnswerWithoutDataAreRefused() {
        smsLogin("13812345678");
        openRealName();
        // This ID differs from the valid one only in its last digit, the check digit; it is
        // refused with a toast while the button stays enabled.
        View page = submit("张三", "110101199003071230");
        await(() -> "姓名或身份证号码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(page, "rl_sure").isEnabled());
        // An answer with status 0 and no data is refused the same way, and no real-name callback
        // is raised.
        apiAnswers("/user/certificate", "{\"status\":0,\"message\":\"no data\"}");
        submit("张三", "110101199003071233");
        await(() -> "no data".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(page, "rl_sure").isEnabled());
        assertFalse(has("realname:"));
    }
}
