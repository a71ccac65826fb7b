/*
 * Phone-number entry screen of the bind flow. A text watcher enables the sure button when the
 * trimmed input has at least 11 characters and disables it otherwise. A tap disables the button
 * and asks the presenter to check the number, and the presenter's callbacks re-enable it, move to
 * the verify-code page through PlatRouter, show a FYSwitchAccountTip dialog, or log out. The back
 * controls also route through PlatRouter with a bindType key.
 */
package com.brivania.platform.usercenter.bindphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;

import org.json.JSONObject;

/**
 * Phone-number entry screen for binding. Taps go to the presenter, and results come back through
 * BindPhoneContract.BindPhoneView.
 */
public class FYUseCenterBindPhone extends PlatFragment<BindPhoneContract.Presenter> implements View.OnClickListener,BindPhoneContract.BindPhoneView  {
    private Button sureButton;
    private EditText phoneInput;
    private ImageView backButton;
    private ImageView clearButton;
    private RelativeLayout backRelayout;
    @Override
    public void initView(View view) {

        clearButton = view.findViewById(FYResUtils.getId("iv_clear"));
        backButton = view.findViewById(FYResUtils.getId("iv_back"));
        phoneInput = view.findViewById(FYResUtils.getId("et_code"));
        sureButton = view.findViewById(FYResUtils.getId("zoom_sure"));
        sureButton.setOnClickListener(this);

        backRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        backButton.setOnClickListener(this);
        backRelayout.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // The clear button shows for any non-empty text, even spaces only, but the length
                // check uses the trimmed text: ten digits plus a space stays disabled, while
                // eleven digits enables the button and swaps its background to loginbutton.
                if (editable.toString().length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (editable.toString().trim().length() >= 11) {
                        sureButton.setEnabled(true);
                        sureButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                    } else {
                        sureButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                        sureButton.setEnabled(false);

                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                    sureButton.setEnabled(false);
                    sureButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        if (itemId == FYResUtils.getId("iv_back") || itemId == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            // Going back is a page switch keyed by the bindType BackPortraitCenter.
            bundle.putString("bindType","BackPortraitCenter");
            PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        } else if (itemId == FYResUtils.getId("zoom_sure")) {
            // Disabling before the check blocks repeat taps while the request is out; the
            // presenter's reset calls, openVerifyCode and the dialog callbacks turn it back on.
            sureButton.setEnabled(false);
            presenter.checkPhoneBound();
        } else if (itemId == FYResUtils.getId("iv_clear")) {
            phoneInput.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_usercenter_bindphone");
    }

    @Override
    public EditText getPhoneEditText() {
        return phoneInput;
    }

    /**
     * Both reset methods only re-enable the button; the background set by the text watcher is left
     * unchanged.
     */
    @Override
    public void resetSureButton() {
        sureButton.setEnabled(true);
    }

    @Override
    public void resetSureButtonOnError() {
        sureButton.setEnabled(true);
    }

    @Override
    public void openVerifyCode(String phoneNumber) {
        // The button is re-enabled before the page switch, and the phone entry carries the checked
        // number to the userConfirmCode page.
        sureButton.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "userConfirmCode");
        bundle.putString("phone", phoneNumber);
        PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
    }

    @Override
    public void forceLogout() {
        // The activity is finished only while the fragment is attached; logout runs either way.
        if (getActivity() != null) {
            getActivity().finish();
        }
        FYPlatform.getInstance().logout();
    }

    @Override
    public void showSwitchAccountTip(JSONObject jsonObject) {
        String confirm = jsonObject.optString("confirm");
        final String mobile = jsonObject.optString("mobile");
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", confirm);
        FYSwitchAccountTip fySwitchAccountTip = new FYSwitchAccountTip();
        fySwitchAccountTip.setArguments(bundle);
        // Both callbacks re-enable the sure button; confirm also sends the bind code for the
        // mobile carried in the JSON, which is the number that was checked.
        fySwitchAccountTip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public void onConfirm() {
                presenter.sendBindCode(mobile);
                sureButton.setEnabled(true);
            }

            @Override
            public void onCancel() {
                sureButton.setEnabled(true);
            }
        };
        // If showing fails, no dialog callback will ever re-enable the sure button, so the catch
        // does it.
        try {
            if (!fySwitchAccountTip.isAdded()) {
                fySwitchAccountTip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
            // the dialog cannot be shown once the state has been saved
            sureButton.setEnabled(true);
        }
    }

    @Override
    public void showCancelAccountTip() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        // Unlike the switch prompt, this dialog gets fixed text plus the keys isShowBtn, btntitle
        // and mZoomSureColor; its confirm finishes the activity and logs out, and its cancel does
        // nothing.
        bundle.putString("content", "您已发起账号注销请求， 无法执行此操作。");
        bundle.putString("isShowBtn", "0");
        bundle.putString("btntitle", "退出登录");
        bundle.putString("mZoomSureColor", "#FF5D76");
        FYSwitchAccountTip fySwitchAccountTip = new FYSwitchAccountTip();
        fySwitchAccountTip.setArguments(bundle);
        fySwitchAccountTip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            @Override
            public void onConfirm() {
                FYUseCenterBindPhone.this.getActivity().finish();
                FYPlatform.getInstance().logout();
            }

            @Override
            public void onCancel() {
            }
        };
        try {
            if (!fySwitchAccountTip.isAdded()) {
                fySwitchAccountTip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
            // the dialog cannot be shown once the state has been saved
        }
    }

    /**
     * Nothing is loaded up front; the presenter reads the number only when the sure button is
     * tapped.
     */
    @Override
    public void initData() {

    }

    @Override
    public BindPhoneContract.Presenter createPresenter() {
        // Pairs this screen with BindPhonePresenter, whose checkPhoneBound reads the number back
        // through getPhoneEditText.
        return new BindPhonePresenter();
    }


}
