/*
 * Checks and rebinds a phone number in two network steps. checkPhoneBound validates the field,
 * asks AccountApi.checkMobileBind with the login token whether the number is bound, and then calls
 * sendRebindCode directly, asks the view for a switch-confirm dialog, or routes failures to the
 * view. sendRebindCode validates the field again and requests a code with purpose "rebind"; status
 * 0 hands the number to onRebindSuccess. Each step reads the number from the view when called, and
 * both send statuses 3110617 and 3110604 to forced logout.
 */
package com.brivania.platform.usercenter.rebindphone;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.manager.account.AccountApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RebindPhonePresenter extends BasePresenter<RebindPhoneContract.RebindPhoneView> implements RebindPhoneContract.RebindPhoneActions {

    @Override
    public final void checkPhoneBound() {
        // The pattern ^[1]\d{10}$ needs exactly 11 digits starting with 1: a 10-digit entry, a
        // 12-digit one or one starting with 2 is rejected before any request, with a toast and the
        // button re-enabled.
        final String phone = this.view.getPhoneInput().getText().toString().trim();
        if (FYStringUtils.isEmpty(phone) || !RegexUtils.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            this.view.enableConfirm();
            return;
        }
        String token = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance();
        AccountApi.checkMobileBind(phone, token, new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean success, String body, Map headers) {
                // Supplies the toast text for transport failures, empty bodies and unparsable
                // JSON.
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(headers, false);
                // A transport failure calls enableConfirm while empty or unparsable bodies call
                // resetConfirm; both turn the button back on.
                if (!success) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.enableConfirm();
                    return;
                }
                FYLog.d(body);
                if (FYStringUtils.isEmpty(body)) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject json = FYJSONUtils.jsonToJSONObject(body);
                if (json == null) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // optInt gives 0 for a missing status, which is treated as success when data is
                // present.
                String status = String.valueOf(json.optInt("status"));
                String message = String.valueOf(json.optString("message"));
                if ("0".equals(status) && data != null) {
                    // optInt gives 0 when bound is absent, so data without it takes the send-code
                    // branch; any value other than 0 or 1 does nothing but the trace below and
                    // leaves confirm disabled.
                    String bound = String.valueOf(data.optInt("bound"));
                    if ("0".equals(bound)) {
                        // Not bound: the code is sent without a dialog, and sendRebindCode reads
                        // and checks the field again.
                        RebindPhonePresenter.this.sendRebindCode();
                    } else if ("1".equals(bound)) {
                        String confirm = String.valueOf(data.optString("confirm"));
                        // Packs the server's confirm text with the number captured before the
                        // request for the view's dialog.
                        JSONObject switchInfo = new JSONObject();
                        try {
                            switchInfo.put("confirm", confirm);
                            switchInfo.put("mobile", phone);
                            RebindPhonePresenter.this.view.showSwitchAccountTip(switchInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every status-0 response with data is traced with "phone,0," followed by the
                    // raw response body.
                    FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                    traceInfo.setId("40030");
                    traceInfo.setProject("fyp");
                    traceInfo.setProjectVersion("3.3.40.1");
                    traceInfo.setDesc("bind_check");
                    traceInfo.setLevel("1");
                    Map extraMap = new HashMap();
                    extraMap.put("code", "0");
                    extraMap.put("message", "绑定检查");
                    extraMap.put("extraMessage", "phone,0," + body);
                    traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraMap)));
                    FYLogTrace.getInstance().report(traceInfo);
                } else if ("3110617".equals(status) || "3110604".equals(status)) {
                    ToastUtils.show(message);
                    RebindPhonePresenter.this.view.onForceLogout();
                    FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                    traceInfo.setId("40030");
                    traceInfo.setProject("fyp");
                    traceInfo.setProjectVersion("3.3.40.1");
                    traceInfo.setDesc("bind_check");
                    traceInfo.setLevel("1");
                    Map extraMap = new HashMap();
                    extraMap.put("code", "0");
                    extraMap.put("message", "绑定检查");
                    extraMap.put("extraMessage", "phone,1," + body);
                    traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraMap)));
                    FYLogTrace.getInstance().report(traceInfo);
                } else if ("3101408".equals(status)) {
                    // 3101408 only opens the cancel-account dialog: no toast from here, no trace,
                    // and the button stays disabled.
                    RebindPhonePresenter.this.view.showCancelAccountTip();
                } else {
                    // Any other status re-enables the button, toasts the server message and traces
                    // "phone,1," plus the raw body.
                    RebindPhonePresenter.this.view.resetConfirm();
                    ToastUtils.show(message);
                    FYLogTraceInfo traceInfo = new FYLogTraceInfo();
                    traceInfo.setId("40030");
                    traceInfo.setProject("fyp");
                    traceInfo.setProjectVersion("3.3.40.1");
                    traceInfo.setDesc("bind_check");
                    traceInfo.setLevel("1");
                    Map extraMap = new HashMap();
                    extraMap.put("code", "0");
                    extraMap.put("message", "绑定检查");
                    extraMap.put("extraMessage", "phone,1," + body);
                    traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraMap)));
                    FYLogTrace.getInstance().report(traceInfo);
                }
            }
        });
    }

    @Override
    public final void sendRebindCode() {
        // Re-read from the field, so the direct call above and the dialog's confirm both send what
        // is typed at that moment, checked with the same 11-digit pattern.
        final String phone = this.view.getPhoneInput().getText().toString().trim();
        if (FYStringUtils.isEmpty(phone) || !RegexUtils.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            this.view.enableConfirm();
            return;
        }
        AccountApi.getInstance();
        // No token goes with this request, only the number and the purpose "rebind".
        AccountApi.sendVcode(phone, "rebind", new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean success, String body, Map headers) {
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(headers, false);
                // Every failure in this step, transport included, goes through resetConfirm.
                if (!success) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                FYLog.d(body);
                if (FYStringUtils.isEmpty(body)) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject json = FYJSONUtils.jsonToJSONObject(body);
                if (json == null) {
                    ToastUtils.show(errorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                json.optJSONObject("data");
                String status = String.valueOf(json.optInt("status"));
                String message = String.valueOf(json.optString("message"));
                // Status 0 is enough here, with no data needed; a missing status also reads as 0
                // through optInt, so a body of {} counts as sent.
                if ("0".equals(status)) {
                    RebindPhonePresenter.this.view.onRebindSuccess(phone);
                } else if ("3110617".equals(status) || "3110604".equals(status)) {
                    ToastUtils.show(message);
                    RebindPhonePresenter.this.view.onForceLogout();
                } else {
                    RebindPhonePresenter.this.view.resetConfirm();
                    ToastUtils.show(message);
                }
            }
        });
    }
}
