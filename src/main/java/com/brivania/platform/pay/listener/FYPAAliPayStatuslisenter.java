/*
 * Receives the Alipay results that JsApi builds from the pay page's messages.
 */
package com.brivania.platform.pay.listener;

import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;

public interface FYPAAliPayStatuslisenter {
    void callBack(FYPAAliPayCallBackInfo info);
}
