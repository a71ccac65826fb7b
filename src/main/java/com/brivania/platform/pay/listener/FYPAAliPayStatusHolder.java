/*
 * Holds one Alipay result listener in an eagerly created singleton. Setting a new one replaces the
 * old one, and JsApi drops results while it is null.
 */
package com.brivania.platform.pay.listener;

/**
 * Holds the pay page that hears Alipay results.
 */
public final class FYPAAliPayStatusHolder {
    private static final FYPAAliPayStatusHolder instance = new FYPAAliPayStatusHolder();
    private FYPAAliPayStatuslisenter listener;

    public static FYPAAliPayStatusHolder getInstence() {
        return instance;
    }

    public FYPAAliPayStatuslisenter getListener() {
        return listener;
    }

    public void setListener(FYPAAliPayStatuslisenter listener) {
        this.listener = listener;
    }
}
