/*
 * Performs the network steps of a phone rebind and runs a main-thread resend countdown for a
 * RebindCodeView. requestCode validates the number and asks for a code. verifyCode exchanges an
 * entered code for a verify token, which the view hands back to rebindPhone. rebindPhone posts a
 * signed request carrying that token together with the stored unbind token. Each response handler
 * treats a failed request, an empty body, unparseable JSON and a non-zero status as separate
 * cases, and startCountdown, requestCode and detachView share the countdown runnable and its
 * counter.
 */
package com.brivania.platform.usercenter.rebindphonecode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.sign.CommonParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RebindPhonePresenter extends BasePresenter<RebindPhoneContract.RebindCodeView> implements RebindPhoneContract.Presenter {

    /**
     * Bound to the main looper so that countdown ticks, which touch views, run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before a resend is allowed; startCountdown resets it to 60 and each tick
     * decrements it before displaying it.
     */
    public int countdownSeconds = 60;
    public Runnable countdownTask = new Runnable() {
        @Override
        public final void run() {
            // The first tick is posted with no delay and shows 59s; the tick that reaches 0 runs
            // 59 seconds later, shows the plain label, makes the button clickable and does not
            // reschedule.
            countdownSeconds--;
            if (countdownSeconds == 0) {
                view.updateResendButton("重新发送", true);
                handler.removeCallbacks(countdownTask);
            } else {
                view.updateResendButton("重新发送(" + countdownSeconds + "s)", false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public final void verifyCode(String phone,String vcode) {
        // Codes shorter than 4 characters are rejected locally without a request, and the get-code
        // button is re-enabled.
        if (vcode.length() < 4) {
            view.logMessage("请输入验证码");
            ToastUtils.show("验证码输入错误，请重新输入");
            view.enableGetCodeButton();
            return;
        }
        AccountApi.getInstance().verifyVcode(phone, "rebind", vcode, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                // Built from the response headers; its data value supplies the toast text whenever
                // the body cannot.
                FYNetErrorResponse httpResp = new FYNetErrorResponse(headers,false);
                // A failed request clears the entered digits, while an empty or unparseable body
                // below re-enables the get-code button instead.
                if (!success) {
                    ToastUtils.show(httpResp.getDataValue());
                    view.clearCode();
                } else {
                    //请求正常 返回可能有异常
                    if(FYStringUtils.isEmpty(body)){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                    if(jsonObject==null){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }
                    JSONObject object = jsonObject.optJSONObject("data");

                    // The status is compared as the string of the parsed int, so a JSON status of
                    // 0 or "0" both match.
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = String.valueOf(jsonObject.optString("message"));
                    // Success also needs a data object; optString turns a missing verify_token
                    // into an empty string rather than null.
                    if("0".equals(status) && object != null){
                        String verifyToken = object.optString("verify_token");

                        // Repackaged under the keys that the view's onVerifyTokenReceived reads,
                        // using the phone passed in rather than any number from the response.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("verifyToken",verifyToken);
                            data.put("mobile",phone);
                            view.onVerifyTokenReceived(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        //验证失败
                        ToastUtils.show(message);
                        view.clearCode();
                    }
                }
            }
        });
    }

    @Override
    public final void rebindPhone(String phone,String verifyToken) {
        FYPLoginUserInfo.getInstance().getToken();
        // The unbind token stored in FYPUserCenterInfo is sent alongside the rebind token received
        // from verifyCode.
        String unbindVerifyToken = FYPUserCenterInfo.getInstance().getmVerifyToken();
        AccountApi.getInstance();
        FYVolley.FYVolleyResponse callback = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                FYNetErrorResponse httpResp = new FYNetErrorResponse(headers,false);
                // A failed request, an empty body and unparseable JSON all re-enable the get-code
                // button without notifying the bind listener.
                if (!success) {
                    ToastUtils.show(httpResp.getDataValue());
                    view.onGetCodeFailed();
                } else {
                    //请求正常 返回可能有异常
                    FYLog.d(body);
                    if(FYStringUtils.isEmpty(body)){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }

                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                    if(jsonObject==null){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }
                    JSONObject object = jsonObject.optJSONObject("data");
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = String.valueOf(jsonObject.optString("message"));
                    // Status 0 hands control to the view, and the view reports status 0 to the
                    // bind listener itself.
                    if("0".equals(status)){
                        view.onBindSuccess();
                    }else if("3110617".equals(status)||"3110604".equals(status)){
                        ToastUtils.show(message);
                        view.onRebindBlocked();
                        FYPBindCallbackInfo bindCallbackInfo = new FYPBindCallbackInfo();
                        bindCallbackInfo.setStatus(310501);
                        if (FYPListenerHolder.getInstence().getListener() != null) {
                            FYPListenerHolder.getInstence().getListener().fypBindCallback(bindCallbackInfo);
                        }
                    }else {
                        //换绑失败
                        ToastUtils.show(message);
                        view.onGetCodeFailed();
                        FYPBindCallbackInfo bindCallbackInfo = new FYPBindCallbackInfo();
                        bindCallbackInfo.setStatus(310501);
                        if (FYPListenerHolder.getInstence().getListener() != null) {
                            FYPListenerHolder.getInstence().getListener().fypBindCallback(bindCallbackInfo);
                        }
                    }
                }
            }
        };
        String token = FYPLoginUserInfo.getInstance().getToken();
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/mobile/rebind";
        Map params = commonParams.buildParams();
        // The number is AES-CBC encrypted with the app key, the same key that signs the request
        // below.
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(phone, FYPlatConfig.getInstance().getmAppKey()));
        params.put("unbind_verify_token", unbindVerifyToken);
        params.put("rebind_verify_token", verifyToken);
        params.put("token", token);
        // Added last so the signature covers every other entry, including the common params; a
        // parameter put after this line would be left unsigned.
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        // Sets the method on the volley instance held by CommonParams, so this request goes out as
        // a POST.
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callback);
    }

    @Override
    public final void requestCode(String phone) {
        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while "1234567890" or
        // "22345678901" fails and re-enables the button without sending a request.
        if(FYStringUtils.isEmpty(phone)||!RegexUtils.matches("^[1]\\d{10}$",phone)){
            ToastUtils.show("手机号错误，请输入正确的手机号");
            view.onGetCodeFailed();
            return;
        }
        //发送请求
        AccountApi.getInstance().sendVcode(phone, "rebind", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                FYNetErrorResponse httpResp = new FYNetErrorResponse(headers,false);
                if (!success) {
                    ToastUtils.show(httpResp.getDataValue());
                    view.onGetCodeFailed();
                } else {
                    //请求正常 返回可能有异常
                    FYLog.d(body);
                    if(FYStringUtils.isEmpty(body)){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                    if(jsonObject==null){
                        ToastUtils.show(httpResp.getDataValue());
                        view.onGetCodeFailed();
                        return;
                    }

                    JSONObject object = jsonObject.optJSONObject("data");

                    String status = String.valueOf(jsonObject.optInt("status"));
                    String message = String.valueOf(jsonObject.optString("message"));
                    if("0".equals(status)) {
                        //发送成功
                        startCountdown();
                        view.enableGetCodeButton();
                        
                    }else {
                        //发送失败
                        ToastUtils.show(message);
                        view.onGetCodeFailed();
                    }
                }
            }
        });
    }

    @Override
    public final void detachView() {
        super.detachView();
        // Removes pending ticks so the countdown stops calling updateResendButton once the view is
        // detached.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public final void startCountdown() {
        countdownSeconds = 60;
        // Clearing any queued tick first keeps a single chain running; without it, a restart in
        // the middle of a countdown would run two chains and take two seconds off per second.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }
}
