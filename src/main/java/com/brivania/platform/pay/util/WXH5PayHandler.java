package com.brivania.platform.pay.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.brivania.core.utils.FYLog;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;

/**
 * WeChat H5 pay: the pay link loads in the page, its weixin:// link opens WeChat, and the page it
 * redirects to meanwhile is held back until the pay page resumes (FYPAWXPayInfo's WeChat URL).
 */
public final class WXH5PayHandler {
    private String redirectUrl;
    private boolean launched;

    public static boolean isWXH5Pay(String url) {
        return url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb");
    }

    public boolean pay(String url) {
        redirectUrl = Uri.parse(url).getQueryParameter("redirect_url");
        return false;
    }

    public boolean isWXLaunchUrl(String url) {
        return url.startsWith("weixin://");
    }

    public void launchWX(WebView view, String url) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            launched = true;
            FYPAWXPayInfo.getInstance().setWxPayurl(redirectUrl);
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
    }

    public boolean isRedirectUrl(String url) {
        return redirectUrl != null && url.startsWith(redirectUrl);
    }

    public boolean redirect() {
        return launched;
    }
}
