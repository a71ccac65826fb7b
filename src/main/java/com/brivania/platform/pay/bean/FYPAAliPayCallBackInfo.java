package com.brivania.platform.pay.bean;

import com.brivania.core.model.FYResponse;

/**
 * An Alipay result: 320104 cancelled, 320105 paid, 320106 failed.
 */
public class FYPAAliPayCallBackInfo extends FYResponse {
}
