/*
 * Checks PrivacyLinkUtils. linkifyHtml turns an HTML anchor into a single SpanClickListener over
 * the anchor text and sets LinkMovementMethod so the span receives taps; clicking the span opens
 * FYWebActivity on the link. openLink starts an ACTION_VIEW intent for a link that an installed
 * app resolves.
 */
package com.brivania.privacy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brivania.GameHarness;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.activity.FYWebActivity;
import com.brivania.privacy.span.SpanClickListener;

import org.junit.Test;

public class PrivacyLinkUtilsTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Test
    public void linkifyHtmlMakesClickableLinksThatOpenTheWebPage() {
        TextView text = new TextView(game);
        String link = server.baseUrl() + "/agreement/privacy";
        PrivacyLinkUtils.linkifyHtml("同意<a href=\"" + link + "\">隐私政策</a>", text, 0, 6);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertTrue(spans[0] instanceof SpanClickListener);
        // The span covers exactly the anchor text 隐私政策. The leading 同意 stays plain text.
        assertEquals("隐私政策", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        spans[0].onClick(text);
        FYWebActivity page = startedActivity();
        assertEquals(link, shadowOf((android.webkit.WebView) page.findViewById(FYResUtils.getId("wb_content"))).getLastLoadedUrl());
    }

    @Test
    public void openLinkOpensAnAppThatHandlesTheLink() {
        String link = "https://www.example.com/privacy";
        // Registers an app that resolves the view intent for this link, so the package manager
        // reports a handler for it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.browser";
        app.activityInfo.name = "com.example.browser.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
        PrivacyLinkUtils.openLink(game, link);
        // The started intent is read from the application's shadow, which is where openLink's
        // start is recorded.
        Intent started = shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
    }
}
