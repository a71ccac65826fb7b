/*
 * Sends the trimmed name and ID with the login token to AccountApi.certifyUser and maps the
 * asynchronous reply onto the view. Only status 0 with a data object counts as success; statuses
 * 3110617 and 3110604 force a logout; every other outcome shows a toast and re-enables the confirm
 * button.
 */
package com.brivania.platform.usercenter.realname;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.manager.account.AccountApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> implements RealNameContract.RealNameActions {
    public final void submit() {
        // Trimmed here, so surrounding spaces never reach the server; no format check runs before
        // the request.
        final String nameStr = this.view.getRealNameInput().getText().toString().trim();
        final String idStr = this.view.getIdNumberInput().getText().toString().trim();
        String token = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance();
        AccountApi.certifyUser(nameStr, idStr, token, new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean success, String body, Map headers) {
                // Built from the headers up front; its getDataValue supplies the toast text for
                // every failure that has no usable body.
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(headers, false);
                // A transport failure, an empty body and unparsable JSON all show the error text
                // from the response headers and re-enable the confirm button.
                if (!success) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RealNamePresenter.this.view.enableConfirm();
                    return;
                }
                FYLog.d(body);
                if (FYStringUtils.isEmpty(body)) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RealNamePresenter.this.view.enableConfirm();
                } else {
                    JSONObject json = FYJSONUtils.jsonToJSONObject(body);
                    if (json == null) {
                        ToastUtils.show(errorResponse.getDataValue());
                        RealNamePresenter.this.view.enableConfirm();
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // optInt yields 0 when "status" is absent, so a body without it takes the
                    // success branch when it has a data object.
                    String status = String.valueOf(json.optInt("status"));
                    String message = String.valueOf(json.optString("message"));
                    // Example: {"status":0} with no data misses this check and the forced-logout
                    // test, so it lands in the failure branch, which traces it and toasts an empty
                    // message.
                    if ("0".equals(status) && data != null) {
                        RealNamePresenter.this.view.onRealnameSuccess(data.optString("birthday_encrypted"));
                        return;
                    }
                    // Forced logout shows the server message but leaves the confirm button
                    // disabled; onForceLogout finishes the top activity instead.
                    if ("3110617".equals(status) || "3110604".equals(status)) {
                        ToastUtils.show(message);
                        RealNamePresenter.this.view.onForceLogout();
                    } else {
                        // The failure trace reuses event 40018 with code "0" and adds the server
                        // message as extraMessage; it is reported before the button is re-enabled
                        // and the toast shown.
                        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                        traceInfo.setId("40018");
                        traceInfo.setProject("fyp");
                        traceInfo.setProjectVersion("3.3.40.1");
                        traceInfo.setDesc("realname_result");
                        traceInfo.setLevel("1");
                        Map extraMap = new HashMap();
                        extraMap.put("code", "0");
                        extraMap.put("message", "实名认证失败");
                        extraMap.put("extraMessage", message);
                        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraMap)));
                        FYLogTrace.getInstance().report(traceInfo);
                        RealNamePresenter.this.view.enableConfirm();
                        ToastUtils.show(message);
                    }
                }
            }
        });
    }
}
