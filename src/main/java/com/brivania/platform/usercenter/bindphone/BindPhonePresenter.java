/*
 * Checks whether a typed phone number can be bound to the logged-in account and, when it can, asks
 * the server to send a bind code. checkPhoneBound reads and validates the number from the view,
 * calls checkMobileBind with the user token, and, depending on the status and the bound flag,
 * calls sendBindCode directly, shows a switch-account prompt whose confirm leads back to
 * sendBindCode, logs out, or shows an error. All status branches but one are also reported to
 * FYLogTrace. sendBindCode opens the verify-code page when the server answers status 0.
 */
package com.brivania.platform.usercenter.bindphone;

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
 * Bind-phone check. checkPhoneBound validates the number and asks whether it is bound, and
 * sendBindCode sends the code.
 */
public final class BindPhonePresenter extends BasePresenter<BindPhoneContract.BindPhoneView> implements BindPhoneContract.Presenter {

    @Override
    public void sendBindCode(final String mobile) {
        // No format check happens here. Both callers in this screen pass a number that already
        // passed checkPhoneBound's pattern.
        AccountApi.getInstance().sendVcode(mobile, "bind", new FYVolley.FYVolleyResponse() {
			public void onResponse(boolean isSuccess, String responseStr, Map map) {
				FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
				// A failed request calls resetSureButton, while an empty or unparsable body calls
				// resetSureButtonOnError; FYUseCenterBindPhone handles both the same way.
				if (!isSuccess) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButton();
					return;
				}
				FYLog.d(responseStr);
				if (FYStringUtils.isEmpty(responseStr)) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButtonOnError();
					return;
				}
				JSONObject json = FYJSONUtils.jsonToJSONObject(responseStr);
				if (json == null) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButtonOnError();
					return;
				}
				JSONObject data = json.optJSONObject("data");
				final String status = String.valueOf(json.optInt("status"));
				final String msg = String.valueOf(json.optString("message"));
				// Status 0 moves on to the code page with the same mobile.
				if ("0".equals(status)) {
					view.openVerifyCode(mobile);
				} else {
					view.resetSureButtonOnError();
					ToastUtils.show(msg);
				}
			}
		});
    }


    @Override
    public void checkPhoneBound() {
        // The number is trimmed before the check, so spaces around 11 digits still pass the
        // pattern below.
        final String mobile = view.getPhoneEditText().getText().toString().trim();
        if (FYStringUtils.isEmpty(mobile) || !RegexUtils.matches("^[1]\\d{10}$", mobile)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            view.resetSureButton();
            return;
        }
        String uidToken = FYPLoginUserInfo.getInstance().getToken();
        AccountApi.getInstance().checkMobileBind(mobile, uidToken, new FYVolley.FYVolleyResponse() {
			public void onResponse(boolean isSuccess, String responseStr, Map map) {
				FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
				if (!isSuccess) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButton();
					return;
				}
				FYLog.d(responseStr);
				if (FYStringUtils.isEmpty(responseStr)) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButtonOnError();
					return;
				}
				JSONObject json = FYJSONUtils.jsonToJSONObject(responseStr);
				if (json == null) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetSureButtonOnError();
					return;
				}
				JSONObject data = json.optJSONObject("data");
				final String status = String.valueOf(json.optInt("status"));
				final String msg = String.valueOf(json.optString("message"));
				// Status 0 without a data object matches none of the later status checks, so it
				// ends in the final else with a toast and a phone,1 trace.
				if ("0".equals(status) && data != null) {
					// optInt gives 0 when bound is missing, so such a response counts as unbound
					// and the code is sent at once; any value other than 0 or 1 leads only to the
					// trace report below.
					String bound = String.valueOf(data.optInt("bound"));
					if ("0".equals(bound)) {
						sendBindCode(mobile);
					} else if ("1".equals(bound)) {
						// The server's confirm text becomes the prompt content, and the mobile
						// travels with it so the prompt's confirm can call sendBindCode for the
						// same number.
						String confirm = String.valueOf(data.optString("confirm"));
						JSONObject param = new JSONObject();
						try {
							param.put("confirm", confirm);
							param.put("mobile", mobile);
							view.showSwitchAccountTip(param);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Every status-0 result with data is traced with "phone,0," followed by the raw
					// response body.
					FYLogTraceInfo traceInfo = new FYLogTraceInfo();
					traceInfo.setId("40030");
					traceInfo.setProject("fyp");
					traceInfo.setProjectVersion("3.3.40.1");
					traceInfo.setDesc("bind_check");
					traceInfo.setLevel("1");
					Map extramap = new HashMap<>();
					extramap.put("extraMessage", String.valueOf("phone,0," + responseStr));
					extramap.put("message", "绑定检查");
					extramap.put("code", "0");
					traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extramap)));
					FYLogTrace.getInstance().report(traceInfo);
				} else if ("3110617".equals(status) || "3110604".equals(status)) {
					ToastUtils.show(msg);
					view.forceLogout();
					FYLogTraceInfo traceInfo = new FYLogTraceInfo();
					traceInfo.setId("40030");
					traceInfo.setProject("fyp");
					traceInfo.setProjectVersion("3.3.40.1");
					traceInfo.setDesc("bind_check");
					traceInfo.setLevel("1");
					Map extramap = new HashMap<>();
					extramap.put("extraMessage", String.valueOf("phone,1," + responseStr));
					extramap.put("message", "绑定检查");
					extramap.put("code", "0");
					traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extramap)));
					FYLogTrace.getInstance().report(traceInfo);
				} else if ("3101408".equals(status)) {
					view.showCancelAccountTip();
				} else {
					view.resetSureButtonOnError();
					ToastUtils.show(msg);
					FYLogTraceInfo traceInfo = new FYLogTraceInfo();
					traceInfo.setId("40030");
					traceInfo.setProject("fyp");
					traceInfo.setProjectVersion("3.3.40.1");
					traceInfo.setDesc("bind_check");
					traceInfo.setLevel("1");
					Map extramap = new HashMap<>();
					extramap.put("extraMessage", String.valueOf("phone,1," + responseStr));
					extramap.put("message", "绑定检查");
					extramap.put("code", "0");
					traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extramap)));
					FYLogTrace.getInstance().report(traceInfo);
				}
			}
		});
    }

}
