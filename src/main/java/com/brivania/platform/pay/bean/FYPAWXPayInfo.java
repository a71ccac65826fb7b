package com.brivania.platform.pay.bean;

/**
 * The pages the pay web view returns to: after WeChat H5 pay and after an Alipay success.
 */
public final class FYPAWXPayInfo {
    private static final FYPAWXPayInfo instance = new FYPAWXPayInfo();
    private String wxPayurl;
    private String aliPayUrl;

    public static FYPAWXPayInfo getInstance() {
        return instance;
    }

    public String getWxPayurl() {
        return wxPayurl;
    }

    public void setWxPayurl(String wxPayurl) {
        this.wxPayurl = wxPayurl;
    }

    public String getAliPayUrl() {
        return aliPayUrl;
    }

    public void setAliPayUrl(String aliPayUrl) {
        this.aliPayUrl = aliPayUrl;
    }
}
