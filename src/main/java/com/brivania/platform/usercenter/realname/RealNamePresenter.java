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

/**
 * Sends the trimmed name and ID with the current login token, then maps the server status to a
 * view action.
 */
public final class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> implements RealNameContract.RealNameActions {
    public final void submit() {
        final String nameStr = this.view.getRealNameInput().getText().toString().trim();
        final String idStr = this.view.getIdNumberInput().getText().toString().trim();
        String token = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance();
        AccountApi.certifyUser(nameStr, idStr, token, new FYVolley.FYVolleyResponse() {
            public final void onResponse(boolean z, String str, Map map) {
                FYNetErrorResponse fYNetErrorResponse = new FYNetErrorResponse(map, false);
                // A transport failure, an empty body and unparsable JSON all show the error text
                // from the response map and re-enable the confirm button.
                if (!z) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RealNamePresenter.this.view.enableConfirm();
                    return;
                }
                FYLog.d(str);
                if (FYStringUtils.isEmpty(str)) {
                    ToastUtils.show(fYNetErrorResponse.getDataValue());
                    RealNamePresenter.this.view.enableConfirm();
                } else {
                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(str);
                    if (jsonToJSONObject == null) {
                        ToastUtils.show(fYNetErrorResponse.getDataValue());
                        RealNamePresenter.this.view.enableConfirm();
                        return;
                    }
                    JSONObject optJSONObject = jsonToJSONObject.optJSONObject("data");
                    // optInt yields 0 when "status" is absent, so a body without it takes the
                    // success branch when it has a data object.
                    String valueOf = String.valueOf(jsonToJSONObject.optInt("status"));
                    String valueOf2 = String.valueOf(jsonToJSONObject.optString("message"));
                    // On success, data.birthday_encrypted is passed on unchanged. optString yields
                    // an empty string when the key is missing.
                    if ("0".equals(valueOf) && optJSONObject != null) {
                        RealNamePresenter.this.view.onRealnameSuccess(optJSONObject.optString("birthday_encrypted"));
                        return;
                    }
                    // These two statuses end the session. The button is not re-enabled because the
                    // screen closes.
                    if ("3110617".equals(valueOf) || "3110604".equals(valueOf)) {
                        ToastUtils.show(valueOf2);
                        RealNamePresenter.this.view.onForceLogout();
                    } else {
                        // Any other status is traced with the server message as extraMessage. The
                        // button is then re-enabled and the message shown.
                        FYLogTraceInfo fYLogTraceInfo = new FYLogTraceInfo();
                        fYLogTraceInfo.setId("40018");
                        fYLogTraceInfo.setProject("fyp");
                        fYLogTraceInfo.setProjectVersion("3.3.40.1");
                        fYLogTraceInfo.setDesc("realname_result");
                        fYLogTraceInfo.setLevel("1");
                        Map hashMap = new HashMap();
                        hashMap.put("code", "0");
                        hashMap.put("message", "实名认证失败");
                        hashMap.put("extraMessage", valueOf2);
                        fYLogTraceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(hashMap)));
                        FYLogTrace.getInstance().report(fYLogTraceInfo);
                        RealNamePresenter.this.view.enableConfirm();
                        ToastUtils.show(valueOf2);
                    }
                }
            }
        });
    }
}
