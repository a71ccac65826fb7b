/*
 * Validates the typed phone number and requests a login code for it. After trimming, a number
 * passes only as 11 digits starting with 1. AccountApi.sendVcode is then called with purpose login
 * and the reply is checked, and each outcome either calls onCodeSent or re-enables the login
 * button, with a toast on failures.
 */
package com.brivania.platform.login.phoneLogin;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.manager.account.AccountApi;

import java.util.Map;

import org.json.JSONObject;

public final class PhoneLoginPresenterImpl extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.PhoneLoginPresenter {
   @Override
   public final void login() {
      String phone = this.view.getPhoneInput().getText().toString().trim();
      // Example: "13800000000" passes, while "1380000000" (10 digits) and "23800000000" fail and
      // only toast and re-enable the button.
      if (!FYStringUtils.isEmpty(phone) && RegexUtils.matches("^[1]\\d{10}$", phone)) {
         AccountApi.getInstance();
         AccountApi.sendVcode(phone, "login", new FYVolley.FYVolleyResponse() {
            public void onResponse(boolean success, String body, Map headers) {
               FYNetErrorResponse error = new FYNetErrorResponse(headers,false);
               if (!success) {
                  view.enableLoginButton();
                  ToastUtils.show(error.getDataValue());
               } else {
                  FYLog.d(body);
                  // Empty or unreadable bodies use resetLoginButton, while failures and a nonzero
                  // status use enableLoginButton; both only enable the button.
                  if (FYStringUtils.isEmpty(body)) {
                     ToastUtils.show(error.getDataValue());
                     view.resetLoginButton();
                  } else {
                     JSONObject object = FYJSONUtils.jsonToJSONObject(body);
                     if (object == null) {
                        ToastUtils.show(error.getDataValue());
                        view.resetLoginButton();
                     } else {
                        object.optJSONObject("data");
                        // A reply lacking status reads as 0 through optInt and is treated as a
                        // sent code.
                        String status = String.valueOf(object.optInt("status"));
                        String message = String.valueOf(object.optString("message"));
                        if ("0".equals(status)) {
                           view.onCodeSent(phone);
                        } else {
                           view.enableLoginButton();
                           ToastUtils.show(message);
                        }

                     }
                  }
               }
            }
         });
      } else {
         ToastUtils.show("手机号错误，请输入正确的手机号");
         this.view.enableLoginButton();
      }
   }
}
