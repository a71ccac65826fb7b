package com.brivania.platform.pay.bean;

/**
 * An Alipay result: 320104 cancelled, 320105 paid, 320106 failed.
 */
public class FYPAAliPayCallBackInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
