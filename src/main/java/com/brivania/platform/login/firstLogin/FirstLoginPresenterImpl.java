/*
 * Runs two login requests for the first-login screen and turns each server reply into calls on the
 * view. startTrialLogin posts to the trial endpoint, and loginByToken posts a one-click access
 * token with the carrier name. Both add a sign computed from the parameters and the app key, then
 * send through the shared volley of CommonParams. When a reply's status reads as 0 and it carries
 * a data object, the user fields are written into the FYPLoginUserInfo singleton, and
 * onLoginSuccess then hands that same instance to the view. Other replies raise a toast and, on
 * some paths, a failure callback.
 */
package com.brivania.platform.login.firstLogin;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.sign.CommonParams;
import com.brivania.platform.util.AuthThemeHelper;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.manager.account.AccountApi;

import java.util.Map;

import org.json.JSONObject;

public final class FirstLoginPresenterImpl extends BasePresenter<FirstLoginContract.FirstLoginView> implements FirstLoginContract.Presenter {
   @Override
   public final void startTrialLogin() {
      // The spinner is shown before sending, and the callback hides it as its first step, so every
      // reply path, network failure included, clears it.
      this.view.showLoading("");
      AccountApi.getInstance();
      FYVolley.FYVolleyResponse response = new FYVolley.FYVolleyResponse() {
         public final void onResponse(boolean success, String body, Map headers) {
            view.hideLoading();
            // Built from the response headers on every reply; its data value is the toast text
            // used when the body is missing or unreadable, or when the request failed.
            FYNetErrorResponse error = new FYNetErrorResponse(headers,false);
            JSONObject data1;
            String status;
            if (success) {
               if (FYStringUtils.isEmpty(body)) {
                  ToastUtils.show(error.getDataValue());
                  view.onLoginFailed("");
                  return;
               }
               JSONObject object = FYJSONUtils.jsonToJSONObject(body);
               if (object == null) {
                  ToastUtils.show(error.getDataValue());
                  view.onLoginFailed(body);
                  return;
               }
               data1 = object.optJSONObject("data");
               // optInt gives 0 when status is absent or not a number, so such a reply reads as
               // "0" and takes the success path; a status of 2 becomes "2" and fails.
               status = String.valueOf(object.optInt("status"));
               String message = String.valueOf(object.optString("message"));
               FYLog.d(status);
               if (!"0".equals(status)) {
                  ToastUtils.show(message);
                  view.onLoginFailed(message);
                  return;
               }
               // A successful status with no data object ends here with no further view callback;
               // the loading indicator was already hidden.
               if (data1 == null) {
                  return;
               }

               // Missing string fields are stored as empty strings and missing integer fields as
               // "0", since optString and optInt fall back to those.
               FYPLoginUserInfo.getInstance().setUnionId(data1.optString("union_id"));
               FYPLoginUserInfo.getInstance().setIsTrial(String.valueOf(data1.optInt("is_trial")));
               FYPLoginUserInfo.getInstance().setOpenId(data1.optString("open_id"));
               FYPLoginUserInfo.getInstance().setToken(data1.optString("token"));
               FYPLoginUserInfo.getInstance().setUsername(data1.optString("username"));
               FYPLoginUserInfo.getInstance().setBirthdayEncrypted(data1.optString("birthday_encrypted"));
               FYPLoginUserInfo.getInstance().setIsCertificate(String.valueOf(data1.optInt("certification_status")));
               FYPLoginUserInfo.getInstance().setUserType(String.valueOf(data1.optInt("user_type")));
               FYPLoginUserInfo.getInstance().setUserStatus(String.valueOf(data1.optInt("status")));
               FYPLoginUserInfo.getInstance().setMderegisterAt(data1.optString("deregister_at_str"));
               view.onLoginSuccess(FYPLoginUserInfo.getInstance());
               return;
            }
            // A network failure re-enables the login buttons rather than calling onLoginFailed.
            ToastUtils.show(error.getDataValue());
            view.enableLoginButtons();
            return;
         }
      };
      CommonParams platformRequest = CommonParams.getInstance();
      String url = HostConfigManager.getInstance().getBaseUrl() + "/trial/login";
      Map<String, String> params = platformRequest.buildParams();
      // The sign is computed over the map as it stands at this point, so any parameter added after
      // this line is left out of it.
      params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
      // The method is set on the shared volley every time, just before request, so this call does
      // not depend on whatever method it held.
      platformRequest.volley.setHttpMethod(FYVolley.POST);
      platformRequest.volley.request(url, params,response);
   }

   @Override
   public final void loginByToken(String token) {
      // Unlike startTrialLogin, this shows no loading indicator, and empty bodies and network
      // failures only toast without any view callback.
      String mobileCarrier = AuthThemeHelper.getMobileCarrier();
      AccountApi.getInstance();
      FYVolley.FYVolleyResponse response = new FYVolley.FYVolleyResponse() {
         public final void onResponse(boolean success, String body, Map headers) {
            FYNetErrorResponse error = new FYNetErrorResponse(headers,false);
            if (success) {
               if (FYStringUtils.isEmpty(body)) {
                  ToastUtils.show(error.getDataValue());
                  return;
               }

               JSONObject object = FYJSONUtils.jsonToJSONObject(body);
               if (object == null) {
                  ToastUtils.show(error.getDataValue());
                  view.onLoginFailed(body);
                  return;
               }

               JSONObject data1 = object.optJSONObject("data");
               String status = String.valueOf(object.optInt("status"));
               FYLog.d(status);
               // Same rule as the trial path: an absent status reads as 0 and counts as success.
               if ("0".equals(status)) {
                  FYPLoginUserInfo.getInstance().setUnionId(data1.optString("union_id"));
                  FYPLoginUserInfo.getInstance().setIsTrial(String.valueOf(data1.optInt("is_trial")));
                  FYPLoginUserInfo.getInstance().setOpenId(data1.optString("open_id"));
                  FYPLoginUserInfo.getInstance().setToken(data1.optString("token"));
                  FYPLoginUserInfo.getInstance().setUsername(data1.optString("username"));
                  FYPLoginUserInfo.getInstance().setBirthdayEncrypted(data1.optString("birthday_encrypted"));
                  FYPLoginUserInfo.getInstance().setIsCertificate(String.valueOf(data1.optInt("certification_status")));
                  FYPLoginUserInfo.getInstance().setUserType(String.valueOf(data1.optInt("user_type")));
                  FYPLoginUserInfo.getInstance().setUserStatus(String.valueOf(data1.optInt("status")));
                  // Here opt returns null for a missing key, and String.valueOf turns that into
                  // the text "null", unlike the empty string the trial path stores.
                  FYPLoginUserInfo.getInstance().setMderegisterAt(String.valueOf(data1.opt("deregister_at_str")));
                  view.onLoginSuccess(FYPLoginUserInfo.getInstance());
               } else {
                  String message = String.valueOf(object.optString("message"));
                  ToastUtils.show(message);
                  view.onLoginFailed(message);
               }
            } else {
               ToastUtils.show(error.getDataValue());
            }
         }
      };
      CommonParams platformRequest = CommonParams.getInstance();
      String url = HostConfigManager.getInstance().getBaseUrl() + "/oneClick/login";
      Map<String, String> params = platformRequest.buildParams();
      // Token and carrier go into the map before sign, so both are covered by it.
      params.put("access_token", token);
      params.put("mobile_carrier", mobileCarrier);
      params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
      platformRequest.volley.setHttpMethod(FYVolley.POST);
      platformRequest.volley.request(url, params,response);
   }
}
