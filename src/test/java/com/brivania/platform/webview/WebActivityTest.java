/*
 * Checks that the login page's agreement and privacy links each open WebActivity on the server's
 * page with its tb bar visible.
 */
package com.brivania.platform.webview;

import static org.junit.Assert.*;

import android.view.View;
import android.webkit.WebView;

import com.brivania.GameHarness;
import com.brivania.platform.bean.FYInitServerConfig;

import org.junit.Test;
import org.robolectric.Shadows;

public class WebActivityTest extends GameHarness {
    private WebActivity open(View page, String link) {
        click(page, link);
        return startedActivity();
    }

    private static String loaded(WebActivity a) {
        assertEquals(View.VISIBLE, view(a.getWindow().getDecorView(), "tb").getVisibility());
        return Shadows.shadowOf((WebView) a.findViewById(com.brivania.core.utils.FYResUtils.getId("wb_content"))).getLastLoadedUrl();
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheServersPages() {
        View page = loginPage(openLogin());
        assertEquals(server.baseUrl() + "/agreement/service", loaded(open(page, "webclause")));
        assertEquals(server.baseUrl() + "/agreement/privacy", loaded(open(page, "webprivatetext")));
        // With a service URL that does not parse as a link, the opened activity finishes at once
        // instead of loading anything.
        FYInitServerConfig.getInstance().setmServiceUrl("not a url");
        assertTrue(open(page, "webclause").isFinishing());
    }
}
