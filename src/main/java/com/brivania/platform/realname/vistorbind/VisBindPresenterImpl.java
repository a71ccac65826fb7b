/*
 * Checks whether a typed phone number is already bound, then sends it a bind verification code and
 * reports each outcome to the view. requestVerifyCode validates the number and asks the account
 * API whether it is bound. A free number goes straight to bindPhone, while a taken one makes the
 * view show a switch-account tip whose confirm calls bindPhone. bindPhone validates again,
 * requests a code and answers with onCodeSent or an error method. Both read the number from the
 * view when they run, so an edit between the check and the tip confirm changes which number gets
 * the code.
 */
package com.brivania.platform.realname.vistorbind;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisBindPresenterImpl extends BasePresenter<VisBindContract.VisBindView> implements VisBindContract.VisBindPresenter {

    @Override
    public final void requestVerifyCode() {
        String mobile = view.getPhoneInput().getText().toString().trim();
        // For example, "13812345678" (a 1 and ten more digits) passes, while "1381234567" or
        // "+8613812345678" fail. A failure goes to onNetworkError, which enables confirm again.
        if (FYStringUtils.isEmpty(mobile) || !RegexUtils.matches("^[1]\\d{10}$", mobile)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            view.onNetworkError();
            return;
        }
        // The current login token is sent along with the bind check.
        String token = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance().checkMobileBind(mobile, token, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                // headers is wrapped so its data value can be shown on network and empty-body
                // failures.
                FYNetErrorResponse response = new FYNetErrorResponse(headers, false);
                if (!success) {//网络错误
                    ToastUtils.show(response.getDataValue());
                    view.onNetworkError();
                    return;
                }
                FYLog.d(body);
                if (FYStringUtils.isEmpty(body)) {//返回为空
                    ToastUtils.show(response.getDataValue());
                    view.onEmptyResponse();
                    return;
                }
                // A body that can't be parsed is handled like an empty one.
                JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                if (jsonObject == null) {
                    ToastUtils.show(response.getDataValue());
                    view.onEmptyResponse();
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                // optInt gives 0 for a missing or non-numeric status, so such a response takes the
                // success branch when it has a data object.
                String status = String.valueOf(jsonObject.optInt("status"));
                String message = String.valueOf(jsonObject.optString("message"));
                // For example, {"status":0,"data":{"bound":0}} sends the code at once, and bound 1
                // shows the tip with the server's confirm text.
                if ("0".equals(status) && data != null) {
                    String bound = String.valueOf(data.optInt("bound"));
                    if ("0".equals(bound)) {
                        bindPhone();
                    } else if ("1".equals(bound)) {
                        String confirm = String.valueOf(data.optString("confirm"));
                        JSONObject joData = new JSONObject();
                        try {
                            joData.put("confirm", confirm);
                            joData.put("mobile", mobile);
                            view.showSwitchAccountTip(joData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A bind_check trace is reported for this branch, with the raw body prefixed
                    // by "phone,0".
                    FYLogTraceInfo info = new FYLogTraceInfo();
                    info.setId("40030");
                    info.setProject("fyp");
                    info.setProjectVersion("3.3.40.1");
                    info.setDesc("bind_check");
                    info.setLevel("1");
                    Map<String, String> map = new HashMap<>();
                    map.put("message", "检查绑定");
                    map.put("extraMessage", "phone,0" + body);
                    map.put("code", "0");
                    info.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
                    FYLogTrace.getInstance().report(info);
                } else if ("3110617".equals(status) || "3110604".equals(status)) {
                    ToastUtils.show(message);
                    view.logoutAndFinish();
                    FYLogTraceInfo info = new FYLogTraceInfo();
                    info.setId("40030");
                    info.setProject("fyp");
                    info.setProjectVersion("3.3.40.1");
                    info.setDesc("bind_check");
                    info.setLevel("1");
                    Map<String, String> map = new HashMap<>();
                    map.put("message", "检查绑定");
                    map.put("extraMessage", "phone,1" + body);
                    map.put("code", "0");
                    info.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
                    FYLogTrace.getInstance().report(info);
                } else if ("3101408".equals(status)) {
                    // This status opens the account-cancellation dialog instead of a toast, and no
                    // trace is reported.
                    view.showCancelAccountDialog();
                } else {
                    // Any other status enables confirm again, shows the server message and is
                    // traced with "phone,1".
                    view.onEmptyResponse();
                    ToastUtils.show(message);
                    FYLogTraceInfo info = new FYLogTraceInfo();
                    info.setId("40030");
                    info.setProject("fyp");
                    info.setProjectVersion("3.3.40.1");
                    info.setDesc("bind_check");
                    info.setLevel("1");
                    Map<String, String> map = new HashMap<>();
                    map.put("message", "检查绑定");
                    map.put("extraMessage", "phone,1" + body);
                    map.put("code", "0");
                    info.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(map)));
                    FYLogTrace.getInstance().report(info);
                }
            }
        });
    }

    @Override
    public final void bindPhone() {
        String mobile = view.getPhoneInput().getText().toString().trim();
        if (FYStringUtils.isEmpty(mobile) || !RegexUtils.matches("^[1]\\d{10}$", mobile)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            view.onNetworkError();
            return;
        }
        // On success, onCodeSent receives the number validated in this method, not the one from
        // the bind check.
        AccountApi.getInstance().sendVcode(mobile, "bind", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                FYNetErrorResponse response = new FYNetErrorResponse(headers, false);
                if (!success) {//网络错误
                    ToastUtils.show(response.getDataValue());
                    view.onNetworkError();
                    return;
                }
                if (FYStringUtils.isEmpty(body)) {//返回为空
                    ToastUtils.show(response.getDataValue());
                    view.onEmptyResponse();
                    return;
                }
                JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                // Unlike requestVerifyCode, a body that can't be parsed shows no toast here.
                if (jsonObject == null) {
                    view.onEmptyResponse();
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                String status = String.valueOf(jsonObject.optInt("status"));
                String message = String.valueOf(jsonObject.optString("message"));
                // Only status 0 counts as sent and no data object is needed; a missing or
                // non-numeric status also reads as 0.
                if ("0".equals(status)) {
                    view.onCodeSent(mobile);
                } else {
                    // Failure enables confirm again through onNetworkError and shows the server
                    // message.
                    view.onNetworkError();
                    ToastUtils.show(message);
                }
            }
        });
    }


}
