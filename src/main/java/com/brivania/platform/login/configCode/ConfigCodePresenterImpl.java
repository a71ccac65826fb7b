/*
 * Runs the code page's logic on the main thread. A countdown task reposts itself and keeps the
 * resend button disabled for 60 seconds. sendCode asks for a new code and restarts the countdown
 * when the answer is accepted. login verifies the code, then logs in with the verify token that
 * comes back. detachView cancels the countdown so the task no longer touches the view.
 */
package com.brivania.platform.login.configCode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.login.LoginResponse;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.ToastUtils;

import org.json.JSONObject;

/**
 * Checks the typed code (/vcode/verify, type "login"), logs in with the verify token
 * (/mobile/login) and resends the code after a 60 second countdown.
 */
public final class ConfigCodePresenterImpl extends BasePresenter<ConfigCodeContract.ConfigCodeView> implements ConfigCodeContract.ConfigCodePresenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdown;
    /**
     * Each run decrements first, so after startCountdown sets 60 the first label reads 59s. At 0
     * the button becomes clickable and the task stops reposting itself.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                view.updateGetCodeButton("重新发送", true);
                return;
            }
            view.updateGetCodeButton("重新发送(" + countdown + "s)", false);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void startCountdown() {
        // Removing any pending run first keeps a single countdown chain when a resend succeeds
        // while a countdown is still running.
        handler.removeCallbacks(countdownTask);
        countdown = 60;
        handler.post(countdownTask);
    }

    @Override
    public void sendCode(String phone) {
        AccountApi.sendVcode(phone, "login", (success, body, headers) -> {
            JSONObject json = LoginResponse.answer(success, body, headers);
            if (json != null) {
                startCountdown();
            }
        });
    }

    @Override
    public void login(final String phone, String code) {
        // Codes under 4 characters are refused here and no request is sent.
        if (code.length() < 4) {
            ToastUtils.show("验证码输入错误，请重新输入");
            return;
        }
        AccountApi.verifyVcode(phone, "login", code, (success, body, headers) -> {
            JSONObject json = LoginResponse.answer(success, body, headers);
            // A null answer means the verify was not accepted, so the boxes are emptied for a new
            // try.
            if (json == null) {
                view.clearCodeInput();
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // A missing data object sends an empty verify token. LoginResponse.handle processes
            // the login answer.
            AccountApi.loginMobile(phone, data == null ? "" : data.optString("verify_token"), LoginResponse::handle);
        });
    }

    @Override
    public void detachView() {
        handler.removeCallbacks(countdownTask);
        super.detachView();
    }
}
