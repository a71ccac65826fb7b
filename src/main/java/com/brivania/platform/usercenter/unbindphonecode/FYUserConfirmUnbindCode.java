/*
 * Screen where the user types the SMS code for the phone number being unbound. initData takes the
 * phone from the arguments, shows where the code went and starts the presenter's resend countdown.
 * A finished code entry is passed to verifyCode after a short delay. The presenter drives the
 * resend button through updateGetCodeButton, enableGetCode and resetGetCodeButton, and it reports
 * success through onVerifyTokenReceived, which routes to the rebind page. The back controls route
 * elsewhere through PlatRouter's pageSwitchListener.
 */
package com.brivania.platform.usercenter.unbindphonecode;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.widget.vcview.VerificationCodeView;

import org.json.JSONObject;

/**
 * 验证码校验页面
 */
public class FYUserConfirmUnbindCode extends PlatFragment implements View.OnClickListener, UnbindPhoneContract.UnbindPhoneCodeView {

    private TextView loginCodeView;
    private ImageView backButton;
    private RelativeLayout backLayout;
    private VerificationCodeView codeView;
    private TextView getCodeButton;
    private TextView tipView;
    /**
     * Set in initData. Both the resend click and the delayed verification read this field, so they
     * use the phone from the arguments.
     */
    private String phone;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("iv_back")
                || id == FYResUtils.getId("iv_back_relayout")) {
            String orientation = FYPlatConfig.getInstance().getmOrientation();
            Bundle b = new Bundle();
            // The router picks the target page from the bindType value, and the current
            // orientation is passed along through clearNull.
            b.putString("bindType", "bcakReBindCode");
            b.putString("orientation", FYStringUtils.clearNull(orientation));
            // With no listener registered, the back tap does nothing.
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(b);
            }
        } else if (id == FYResUtils.getId("tv_get_code")) {
            //再次获取验证码
            getCodeButton.setEnabled(false);
            ((UnbindPhoneContract.UnbindPhoneCodePresenter) presenter).requestCode(phone); //发送验证码
        }


    }

    @Override
    public final int getLayoutId() {
        int id = FYResUtils.getLayoutId("fy_usercenter_rebindcode");
        String mOrientation = FYPlatConfig.getInstance().getmOrientation();
        // Only the orientation value "0" picks the fy_land_ layout. Null or any other value uses
        // the default layout.
        if ("0".equals(mOrientation)) {
            id = FYResUtils.getLayoutId("fy_land_usercenter_rebindcode");
        }
        return id;
    }

    @Override
    public void initView(View rootView) {
        backButton = rootView.findViewById(FYResUtils.getId("iv_back"));
        backButton.setOnClickListener(this);
        backLayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        backLayout.setOnClickListener(this);
        codeView = rootView.findViewById(FYResUtils.getId("et_code"));
        getCodeButton = rootView.findViewById(FYResUtils.getId("tv_get_code"));
        getCodeButton.setOnClickListener(this);
        tipView = rootView.findViewById(FYResUtils.getId("tv_tip"));
        loginCodeView = rootView.findViewById(FYResUtils.getId("loginCode"));

        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, final String content) {
                // 输入完成后延迟300毫秒再校验
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((UnbindPhoneContract.UnbindPhoneCodePresenter) presenter).verifyCode(phone, content);
                    }
                }, 300);

            }

            @Override
            public void onTextChange(View view, String content) {
            }
        });
    }

    @Override
    public final void initData() {
        // The tip states the code is already sent, so startCountdown starts the resend countdown
        // right away.
        phone = getArguments().getString("phone");
        tipView.setText("验证码已发送至:" + phone);
        ((UnbindPhoneContract.UnbindPhoneCodePresenter) presenter).startCountdown();
        loginCodeView.setText(FYResUtils.getStringRes(FYResUtils.getStringId("hint_check_verified_code")));
    }

    @Override
    public final Presenter createPresenter() {
        return new UnbindPhonePresenterImpl();
    }

    @Override
    public final void updateGetCodeButton(String text, boolean enabled) {
        getCodeButton.setText(text);
        if (enabled) {
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("color_red")));
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(), FYResUtils.getColorId("text_sub_part")));
        }
    }

    @Override
    public final void enableGetCode() {
        // Calls setEnabled(true), the same as resetGetCodeButton. It leaves clickability and
        // colour to updateGetCodeButton.
        getCodeButton.setEnabled(true);
    }

    @Override
    public final void clearCode() {
        codeView.setEmpty();
    }

    @Override
    public final void resetGetCodeButton() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public final void onVerifyTokenReceived(JSONObject data) {
        // The keys read here are the ones the presenter writes on a successful verification.
        // bindType selects the rebind-phone page.
        String verifyToken = data.optString("verifyToken");
        String mobile = data.optString("mobile");
        Bundle args = new Bundle();
        args.putString("verifyToken", verifyToken);
        args.putString("mobile", mobile);
        args.putString("bindType", "usercenterReBindPhone");
        PlatRouter.getInstance().pageSwitchListener.switchPage(args);
    }
}
