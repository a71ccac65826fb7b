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

/**
 * Runs the rebind flow. It validates the number, asks the server whether it is already bound, then
 * requests a "rebind" verification code.
 */
public final class RebindPhonePresenter extends BasePresenter<RebindPhoneContract.RebindPhoneView> implements RebindPhoneContract.RebindPhoneActions {

    @Override
    public final void checkPhoneBound() {
        final String phone = this.view.getCodeInput().getText().toString().trim();
        // Accepts exactly 11 digits starting with 1, such as "12345678901". Anything else is
        // rejected here and no request is sent.
        if (FYStringUtils.isEmpty(phone) || !RegexUtils.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            this.view.enableConfirm();
            return;
        }
        String token = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance();
        AccountApi.checkMobileBind(phone, token, new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean z, String str, Map map) {
                FYNetErrorResponse fYNetErrorResponse = new FYNetErrorResponse(map, false);
                // A transport failure uses enableConfirm, while an empty or unparsable body uses
                // resetConfirm. Both re-enable the button.
                if (!z) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.enableConfirm();
                    return;
                }
                FYLog.d(str);
                if (FYStringUtils.isEmpty(str)) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(str);
                if (jsonToJSONObject == null) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject optJSONObject = jsonToJSONObject.optJSONObject("data");
                // optInt gives 0 for a missing status, which is treated as success when data is
                // present.
                String valueOf = String.valueOf(jsonToJSONObject.optInt("status"));
                String valueOf2 = String.valueOf(jsonToJSONObject.optString("message"));
                if ("0".equals(valueOf) && optJSONObject != null) {
                    // A missing "bound" also reads as 0, so the code is sent straight away. Any
                    // value other than 0 or 1 sends nothing and leaves the button disabled.
                    String valueOf3 = String.valueOf(optJSONObject.optInt("bound"));
                    if ("0".equals(valueOf3)) {
                        RebindPhonePresenter.this.sendRebindCode();
                    } else if ("1".equals(valueOf3)) {
                        String valueOf4 = String.valueOf(optJSONObject.optString("confirm"));
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // The dialog only displays "confirm". The number is read again from
                            // the input when the user confirms.
                            jSONObject.put("confirm", valueOf4);
                            jSONObject.put("mobile", phone);
                            RebindPhonePresenter.this.view.showSwitchAccountTip(jSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every status-0 response with data is traced with "phone,0," followed by the
                    // raw response body.
                    FYLogTraceInfo fYLogTraceInfo = new FYLogTraceInfo();
                    fYLogTraceInfo.setId("40030");
                    fYLogTraceInfo.setProject("fyp");
                    fYLogTraceInfo.setProjectVersion("3.3.40.1");
                    fYLogTraceInfo.setDesc("bind_check");
                    fYLogTraceInfo.setLevel("1");
                    Map hashMap = new HashMap();
                    hashMap.put("code", "0");
                    hashMap.put("message", "绑定检查");
                    hashMap.put("extraMessage", "phone,0," + str);
                    fYLogTraceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(hashMap)));
                    FYLogTrace.getInstance().report(fYLogTraceInfo);
                } else if ("3110617".equals(valueOf) || "3110604".equals(valueOf)) {
                    // These two statuses end the session and are traced with "phone,1," and the
                    // raw body. The next status, 3101408, shows the cancellation tip without
                    // tracing and leaves the button disabled.
                    ToastUtils.show(valueOf2);
                    RebindPhonePresenter.this.view.onForceLogout();
                    FYLogTraceInfo fYLogTraceInfo2 = new FYLogTraceInfo();
                    fYLogTraceInfo2.setId("40030");
                    fYLogTraceInfo2.setProject("fyp");
                    fYLogTraceInfo2.setProjectVersion("3.3.40.1");
                    fYLogTraceInfo2.setDesc("bind_check");
                    fYLogTraceInfo2.setLevel("1");
                    Map hashMap2 = new HashMap();
                    hashMap2.put("code", "0");
                    hashMap2.put("message", "绑定检查");
                    hashMap2.put("extraMessage", "phone,1," + str);
                    fYLogTraceInfo2.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(hashMap2)));
                    FYLogTrace.getInstance().report(fYLogTraceInfo2);
                } else if ("3101408".equals(valueOf)) {
                    RebindPhonePresenter.this.view.showCancelAccountTip();
                } else {
                    RebindPhonePresenter.this.view.resetConfirm();
                    // Any other status re-enables the button, shows the server message and is
                    // traced with "phone,1,".
                    ToastUtils.show(valueOf2);
                    FYLogTraceInfo fYLogTraceInfo3 = new FYLogTraceInfo();
                    fYLogTraceInfo3.setId("40030");
                    fYLogTraceInfo3.setProject("fyp");
                    fYLogTraceInfo3.setProjectVersion("3.3.40.1");
                    fYLogTraceInfo3.setDesc("bind_check");
                    fYLogTraceInfo3.setLevel("1");
                    Map hashMap3 = new HashMap();
                    hashMap3.put("code", "0");
                    hashMap3.put("message", "绑定检查");
                    hashMap3.put("extraMessage", "phone,1," + str);
                    fYLogTraceInfo3.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(hashMap3)));
                    FYLogTrace.getInstance().report(fYLogTraceInfo3);
                }
            }
        });
    }

    @Override
    public final void sendRebindCode() {
        // Re-reads and re-validates the input, because this also runs from the switch-account
        // dialog.
        final String phone = this.view.getCodeInput().getText().toString().trim();
        if (FYStringUtils.isEmpty(phone) || !RegexUtils.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            this.view.enableConfirm();
            return;
        }
        AccountApi.getInstance();
        AccountApi.sendVcode(phone, "rebind", new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean z, String str, Map map) {
                FYNetErrorResponse fYNetErrorResponse = new FYNetErrorResponse(map, false);
                if (!z) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                FYLog.d(str);
                if (FYStringUtils.isEmpty(str)) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(str);
                if (jsonToJSONObject == null) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RebindPhonePresenter.this.view.resetConfirm();
                    return;
                }
                jsonToJSONObject.optJSONObject("data");
                String valueOf = String.valueOf(jsonToJSONObject.optInt("status"));
                String valueOf2 = String.valueOf(jsonToJSONObject.optString("message"));
                // Success hands on the number validated above, not a value from the response.
                if ("0".equals(valueOf)) {
                    RebindPhonePresenter.this.view.onRebindSuccess(phone);
                } else if ("3110617".equals(valueOf) || "3110604".equals(valueOf)) {
                    ToastUtils.show(valueOf2);
                    RebindPhonePresenter.this.view.onForceLogout();
                } else {
                    RebindPhonePresenter.this.view.resetConfirm();
                    ToastUtils.show(valueOf2);
                }
            }
        });
    }
}
