/*
 * Tests SMS-code login, with initInfo overridden to clear the Shanyan app id. phonePage ticks the
 * agreement box and taps zoom_login to reach the phone page. sendCode types a number into et_code
 * and taps zoom_sure. typeCode waits for the code page and types into the second child of its
 * et_code container. The tests check a correct code, a rejected number and a wrong code.
 */
package com.brivania.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SmsLoginTest extends GameHarness {
    private static final String PHONE = "13800138000";
    private FragmentActivity login;

    @Override
    protected FYPInitInfo initInfo() {
        FYPInitInfo info = super.initInfo();
        info.setShanyanAppId("");
        return info;
    }

    private View phonePage() {
        login = openLogin();
        click(loginPage(login), "fycheckbo1");
        click(loginPage(login), "zoom_login");
        return loginPage(login);
    }

    private View sendCode(String phone) {
        View page = phonePage();
        ((EditText) view(page, "et_code")).setText(phone);
        click(page, "zoom_sure");
        return page;
    }

    private void typeCode(String code) {
        // The code page appears asynchronously after the send, so this waits until tv_get_code
        // exists.
        await(() -> loginPage(login).findViewById(com.brivania.core.utils.FYResUtils.getId("tv_get_code")) != null);
        // On the code page et_code is a container, and its child at index 1 is the field that
        // takes the code.
        ViewGroup box = view(loginPage(login), "et_code");
        ((EditText) box.getChildAt(1)).setText(code);
    }

    @Test
    public void smsCodeLogsIn() {
        sendCode(PHONE);
        // lastCode gives the code the server issued for this phone.
        typeCode(server.lastCode(PHONE));
        await(() -> has("login:"));
        assertEquals("login", server.lastParams("/vcode/send").get("type"));
        assertEquals(0, last(FYPLoginCallbackInfo.class).getStatus());
        // The union id from the login callback maps to a server user whose mobile is this number.
        assertEquals(PHONE, server.user(last(FYPLoginCallbackInfo.class).getUnionId()).mobile);
    }

    @Test
    public void wrongNumberToastsAndSendsNothing() {
        // A ten-digit number starting with 2 is rejected locally: a toast shows, nothing is sent
        // and the page stays the same.
        View page = sendCode("2380013800");
        assertEquals("手机号错误，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/vcode/send"));
        assertEquals(page, loginPage(login));
    }

    @Test
    public void wrongCodeDoesNotLogIn() {
        sendCode(PHONE);
        String code = server.lastCode(PHONE);
        // Keeps the first five characters and changes the sixth (0 to 1, anything else to 0), so
        // the code always differs from the one issued.
        typeCode(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        await(() -> server.count("/vcode/verify") == 1 && ShadowToast.shownToastCount() > 0);
        // Verification ran once, yet no /mobile/login request or login event follows.
        assertEquals(0, server.count("/mobile/login"));
        assertFalse(has("login:"));
    }
}
