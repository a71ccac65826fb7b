/*
 * Presenter for the unbind code screen. It sends and verifies SMS codes through AccountApi under
 * the scene "unbind", reporting each outcome to the view. A 60-second resend countdown runs on a
 * main-looper Handler, with countdown as the state shared between the task and startCountdown.
 * detachView removes any pending tick.
 */
package com.brivania.platform.usercenter.unbindphonecode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnbindPhonePresenterImpl extends BasePresenter<UnbindPhoneContract.UnbindPhoneCodeView> implements UnbindPhoneContract.UnbindPhoneCodePresenter {

    /**
     * Bound to the main looper, so every tick updates the view on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before a resend is allowed. The task decrements it, and startCountdown sets it
     * back to 60.
     */
    public int countdown = 60;
    /**
     * After startCountdown, the first run happens at once and shows "重新发送(59s)". Each later run
     * follows one second after the previous one. At about 59 s countdown reaches 0, and the plain
     * label is shown with the button clickable.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                view.updateGetCodeButton("重新发送",true);
                // Not reposted on this branch, so the ticking stops here.
                handler.removeCallbacks(countdownTask);
            } else {
                view.updateGetCodeButton("重新发送(" + countdown + "s)",false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void verifyCode(final String phone, final String code) {
        // A code such as "123" makes no request. It shows a toast and re-enables the resend
        // button.
        if (code.length() < 4) {//小于4位先不校验
            view.logMessage("请输入验证码");
            ToastUtils.show("验证码输入错误，请重新输入");
            view.enableGetCode();
            return;
        }
        // The scene must match the one used in sendVcode so that the server checks the code it
        // sent for unbinding.
        AccountApi.getInstance().verifyVcode(phone, "unbind", code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
                // Built from the response headers. Its getDataValue gives the toast text for every
                // failure path below.
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(headers, false);
                if (!success) {//请求失败
                    view.resetGetCodeButton();
                    ToastUtils.show(errorResponse.getDataValue());
                    return;
                }
                if (FYStringUtils.isEmpty(body)) {
                    ToastUtils.show(errorResponse.getDataValue());
                    view.resetGetCodeButton();
                    return;
                }
                JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                if (jsonObject == null) {
                    ToastUtils.show(errorResponse.getDataValue());
                    view.resetGetCodeButton();
                    return;
                }
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // optInt returns 0 when status is missing or not a number, and that is the same
                // value as success.
                String status = String.valueOf(jsonObject.optInt("status"));
                String note = String.valueOf(jsonObject.optString("message"));
                if ("0".equals(status) && dataObj != null) {
                    //验证成功
                    String verifytoken = dataObj.optString("verify_token");
                    JSONObject datas = new JSONObject();
                    try {
                        datas.put("verifyToken", verifytoken);
                        datas.put("mobile", phone);
                        FYPUserCenterInfo.getInstance().setmVerifyToken(verifytoken);
                        view.onVerifyTokenReceived(datas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejected code shows the server message and empties the code entry, so the
                    // user can retype it.
                    ToastUtils.show(note);
                    view.clearCode();
                }
            }
        });

    }

    @Override
    public void requestCode(String phone) {
        // Only an 11-digit number starting with 1 is sent. Anything else shows a toast and frees
        // the button.
        if (FYStringUtils.isEmpty(phone) || !RegexUtils.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.show("手机号错误，请输入正确的手机号");
            view.resetGetCodeButton();
        } else {
            // Same scene as verifyCode.
            AccountApi.getInstance().sendVcode(phone, "unbind", new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean success, String body, Map headers) {
                    FYNetErrorResponse errorResponse = new FYNetErrorResponse(headers, false);
                    if (!success) {//请求失败
                        view.resetGetCodeButton();
                        ToastUtils.show(errorResponse.getDataValue());
                        return;
                    }
                    FYLog.d(body);
                    if (FYStringUtils.isEmpty(body)) {
                        ToastUtils.show(errorResponse.getDataValue());
                        view.resetGetCodeButton();
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(body);
                    if (jsonObject == null) {
                        ToastUtils.show(errorResponse.getDataValue());
                        view.resetGetCodeButton();
                        return;
                    }
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // Unlike verifyCode, status alone decides success here, and a data object is
                    // not needed.
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String note = String.valueOf(jsonObject.optString("message"));
                    if ("0".equals(status)) {
                        //验证码发送成功
                        startCountdown();
                        view.enableGetCode();
                    } else {
                        ToastUtils.show(note);
                        view.resetGetCodeButton();
                    }
                }
            });
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes any pending tick so that the task stops calling the view after the screen has
        // detached.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void startCountdown() {
        // Every call drops a running countdown, restarts from 60 and posts the first tick
        // immediately.
        countdown = 60;
        // Removing before posting prevents two chains of ticks, which would each decrement
        // countdown and make it fall twice per second.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }

}
