/*
 * Turns HTML text into clickable links and opens them. linkifyHtml swaps each URLSpan in a range
 * for a SpanClickListener that calls openLink. openLink starts an external viewer when one can
 * handle the link and otherwise the in-app FYWebActivity. Both launches go through the current top
 * activity from FYAPP, and the given context serves only to query the package manager.
 */
package com.brivania.privacy.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.privacy.activity.FYWebActivity;
import com.brivania.privacy.span.SpanClickListener;

import java.util.List;

public final class PrivacyLinkUtils {

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent,
                0);
        // When no activity can view the URI, the link goes to FYWebActivity as the "url" extra.
        if (resolveInfos.size() > 0) {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.resolveActivity(context.getPackageManager());
                try {
                    FYAPP.getInstance().getTopActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        } else {
            Intent webIntent=new Intent(FYAPP.getInstance().getApplication(), FYWebActivity.class);
            webIntent.putExtra("url",link);
            FYAPP.getInstance().getTopActivity().startActivity(webIntent);
        }
    }

    public static  void  linkifyHtml(String text, final TextView textView, int start, int end){

        final Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }

        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast works because setting a movement method makes the TextView keep its text as a
        // Spannable.
        final Spannable spannable = (Spannable) textView.getText();

        // Only link spans that touch start..end are collected; because the copy below has all
        // spans cleared, links and styling outside this set do not appear in the final text.
        URLSpan[] spans = spannable.getSpans(start, end, URLSpan.class);

        SpannableStringBuilder clearStyleBuilder = new SpannableStringBuilder(spanned);
        clearStyleBuilder.clearSpans();// should clear old spans

        for (URLSpan urlSpan : spans) {

            int spanFlags = spannable.getSpanFlags(urlSpan);
            final String url = urlSpan.getURL();

           SpanClickListener linkSpan = new SpanClickListener() {
                @Override
                public void onClick(View widget) {
                    PrivacyLinkUtils.openLink(FYAPP.getInstance().getApplication(),url);
                }
            };

            // Each click span keeps the original link's start, end and flags, and captures its own
            // url, so each span opens its own address.
            clearStyleBuilder.setSpan(linkSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), spanFlags);
            clearStyleBuilder.removeSpan(urlSpan);
        }

        textView.setText(clearStyleBuilder);


    }
}
