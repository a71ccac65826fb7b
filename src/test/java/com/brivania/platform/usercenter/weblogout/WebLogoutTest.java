/*
 * Checks the account-cancellation page in the user center and the JavaScript bridge it calls. js()
 * calls the bridge's asynHandler as the page would. It then idles the main looper so the answer is
 * evaluated, and takes the value out of the callback script. One test goes through the bridge
 * actions in turn: parameters, encryption, signing, an unknown method, hiding the back button,
 * closing the page and completing the cancellation. The other test checks the toast shown to an
 * account without real-name certification.
 */
package com.brivania.platform.usercenter.weblogout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.webview.FYDWebView;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class WebLogoutTest extends GameHarness {
    private FragmentActivity uc;

    /** Calls the bridge as the cancel page does; returns the answer handed back to the page. */
    private static String js(FYDWebView web, String action, JSONObject data) throws JSONException {
        // _dscbstub names the callback "cb". data is a JSON string whose action picks the handler
        // and whose optional data is its input; putOpt leaves the key out when data is null, as
        // for getParams.
        String arg = new JSONObject().put("_dscbstub", "cb")
                .put("data", new JSONObject().put("action", action).putOpt("data", data).toString()).toString();
        ((FYDWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("FYPlatformJSInterface.asynHandler", arg);
        // The answer is evaluated as script on the main looper, so the looper is idled before
        // reading the last evaluated JavaScript.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Takes the text between "{f(" and the last ");}}" and parses it as a JSON string literal.
        // For example, a script ending in {f("{\"sign\":\"x\"}");}} yields {"sign":"x"}.
        return (String) new JSONTokener(js.substring(js.indexOf("{f(") + 3, js.lastIndexOf(");}}"))).nextValue();
    }

    private void openUserCenter(String idName) {
        uc = startedBy(FYPlatform.getInstance()::showUserCenter);
        await(() -> text(ucPage(uc), "tv_phone").equals("138****5678"));
        // tv_idname shows the masked real name: 张三 becomes *三, and an account without a name shows
        // 未认证.
        assertEquals(idName, text(ucPage(uc), "tv_idname"));
        click(ucPage(uc), "ll_weblogout");
    }

    @Test
    public void cancelPageAndItsBridge() throws JSONException {
        StandInServer.User u = server.user(smsLogin("13812345678").getUnionId());
        // With a name and certificationStatus 0 the center opens the cancel page. The other test
        // leaves both unset and gets the toast instead.
        u.name = "张三";
        u.certificationStatus = 0;
        openUserCenter("*三");
        FYDWebView web = view(ucPage(uc), "wblogout_content");
        assertEquals(server.baseUrl() + "/account-cancel", shadowOf(web).getLastLoadedUrl());
        // Waits for the page's union id to be set before calling the bridge, since getParams is
        // expected to return it.
        await(() -> u.unionId.equals(FYPUserCenterInfo.getInstance().getWebUnionId()));
        JSONObject params = new JSONObject(js(web, "getParams", null));
        assertEquals(u.unionId, params.getString("union_id"));
        assertEquals(FYPLoginUserInfo.getInstance().getToken(), params.getString("token"));
        // games is the text of a JSON array holding only this app's id.
        assertEquals("[\"" + APP_ID + "\"]", params.getString("games"));
        String encrypted = new JSONObject(js(web, "getEncrypt", new JSONObject().put("secureString", "abc"))).getString("encrypt");
        // The encrypt answer is checked by decrypting it with AES-CBC and APP_KEY back to "abc".
        assertEquals("abc", FYAESUtil.aesCBCEDecrypt(encrypted, APP_KEY));
        String sign = new JSONObject(js(web, "getSign", new JSONObject().put("originalString", "{\"b\":\"2\",\"a\":\"1\"}"))).getString("sign");
        // Signing sorts the keys, joins them as key=value pairs with &, appends &key= and the app
        // key, and hashes with MD5. So {"b":"2","a":"1"} is signed as md5("a=1&b=2&key=" +
        // APP_KEY).
        assertEquals(FYMD5Utils.md5("a=1&b=2&key=" + APP_KEY), sign);
        // An unknown method answers {"code":-1} directly from call, with no callback script.
        assertEquals("{\"code\":-1}", ((FYDWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("FYPlatformJSInterface.nope", "{}"));
        js(web, "hidenCloseButton", new JSONObject().put("status", "1"));
        assertEquals(View.GONE, view(ucPage(uc), "fylogoutback").getVisibility());
        js(web, "closeWebView", null);
        assertTrue(uc.isFinishing());
        // Closing the page finishes the activity but logs nothing out. Only cancellationComplete
        // leads to a logout.
        assertFalse(has("logout:"));
        js(web, "cancellationComplete", null);
        assertTrue(has("logout:"));
    }

    @Test
    public void uncertifiedAccountGetsTheToast() {
        smsLogin("13812345678");
        openUserCenter("未认证");
        assertEquals("为了您的账户安全，请先进行实名认证后，进行账号注销操作", ShadowToast.getTextOfLatestToast());
    }
}
