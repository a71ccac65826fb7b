/*
 * Receives messages from the pay page's JavaScript. A JSON message with action aliPayResult and a
 * data object becomes an Alipay result. Its url is stored in FYPAWXPayInfo as the page to show
 * after a success, and the result goes to the listener registered in FYPAAliPayStatusHolder.
 */
package com.brivania.platform.pay.js;

import android.webkit.JavascriptInterface;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.listener.FYPAAliPayStatuslisenter;
import com.brivania.platform.pay.listener.FYPAAliPayStatusHolder;

import org.json.JSONObject;

/**
 * The pay page's bridge (FYPayJSInterface). Action "aliPayResult" hands on an Alipay result
 * (data: status, message, url of the page to show after a success) to the pay page.
 */
public final class JsApi {

    @JavascriptInterface
    public final void asynHandler(Object msg, CompletionHandler<String> handler) {
        // An unparsable message returns here, and the handler is never completed.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(msg));
        if (null == jsonObject) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if ("aliPayResult".equals(jsonObject.optString("action")) && null != data) {
            FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
            info.setStatus(data.optInt("status"));
            info.setMessage(data.optString("message"));
            FYPAWXPayInfo.getInstance().setAliPayUrl(data.optString("url"));
            FYPAAliPayStatuslisenter listener = FYPAAliPayStatusHolder.getInstence().getListener();
            if (null != listener) {
                listener.callBack(info);
            }
        }
        // Every parsed message, whatever its action, completes the page's call with an empty
        // string.
        if (null != handler) {
            handler.complete("");
        }
    }
}
