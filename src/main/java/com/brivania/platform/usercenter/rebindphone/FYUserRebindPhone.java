/*
 * Runs the phone rebind screen. It gathers a new number, enables confirm once the trimmed text has
 * at least 11 characters, and on confirm asks RebindPhonePresenter to check whether the number is
 * already bound. Depending on the reply the presenter sends the rebind code at once, has this
 * fragment show a switch-confirm dialog, or shows a dialog for an account under cancellation. A
 * sent code moves on to the next page with the number in the bundle. The confirm button is
 * disabled on each tap and turned back on by most failure callbacks and by the dialog handlers.
 */
package com.brivania.platform.usercenter.rebindphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;

import org.json.JSONObject;

public class FYUserRebindPhone extends PlatFragment implements View.OnClickListener, RebindPhoneContract.RebindPhoneView {
    private ImageView clearButton;
    private ImageView backButton;
    private EditText phoneInput;
    private Button confirmButton;
    private RelativeLayout backLayout;

    public void onClick(View view) {
        int id = view.getId();
        // Back routes with bindType unBindPhone plus the mobile currently stored in
        // FYPUserCenterInfo.
        if (id == FYResUtils.getId("iv_back") || id == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "unBindPhone");
            bundle.putString("phone", FYPUserCenterInfo.getInstance().getMobile());
            PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        } else if (id == FYResUtils.getId("zoom_sure")) {
            // Disabled first; checkPhoneBound's failure paths and the dialog handlers are what
            // enable it again.
            this.confirmButton.setEnabled(false);
            ((RebindPhoneContract.RebindPhoneActions) this.presenter).checkPhoneBound();
        } else if (id == FYResUtils.getId("iv_clear")) {
            // Clearing the text fires the watcher's empty branch, which hides this icon and greys
            // out confirm.
            this.phoneInput.setText("");
        }
    }

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_usercenter_rebind");
    }

    @Override
    public void initView(View view) {
        // Views come from fy_usercenter_rebind by resource name; a missing id would make the
        // setOnClickListener calls below fail.
        this.clearButton = view.findViewById(FYResUtils.getId("iv_clear"));
        this.clearButton.setOnClickListener(this);
        this.backButton = view.findViewById(FYResUtils.getId("iv_back"));
        this.phoneInput = view.findViewById(FYResUtils.getId("et_code"));
        this.confirmButton = view.findViewById(FYResUtils.getId("zoom_sure"));
        this.confirmButton.setOnClickListener(this);
        this.backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        this.backButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Thresholds use the trimmed length: empty greys the button out and 11 or more enables
            // it. A 12-character entry enables it here, yet the presenter's 11-digit pattern
            // rejects it with a toast.
            public final void afterTextChanged(Editable editable) {
                FYUserRebindPhone.this.clearButton.setVisibility(View.VISIBLE);
                if (editable.toString().trim().length() == 0) {
                    FYUserRebindPhone.this.clearButton.setVisibility(View.GONE);
                    FYUserRebindPhone.this.confirmButton.setEnabled(false);
                    FYUserRebindPhone.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                } else if (editable.toString().trim().length() >= 11) {
                    FYUserRebindPhone.this.confirmButton.setEnabled(true);
                    FYUserRebindPhone.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                } else {
                    FYUserRebindPhone.this.clearButton.setVisibility(View.GONE);
                    FYUserRebindPhone.this.confirmButton.setEnabled(false);
                    FYUserRebindPhone.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                }
            }
        });
    }

    @Override
    public final void initData() {
    }

    public final EditText getPhoneInput() {
        return this.phoneInput;
    }

    public final void enableConfirm() {
        this.confirmButton.setEnabled(true);
    }

    /**
     * Like enableConfirm, only flips the enabled state and leaves the background as last set.
     */
    public final void resetConfirm() {
        this.confirmButton.setEnabled(true);
    }

    /**
     * Called once the rebind code is sent; routes on with bindType reBindPhone and the number the
     * code went to.
     */
    public final void onRebindSuccess(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("bindType", "reBindPhone");
        bundle.putString("phone", phone);
        PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
    }

    /**
     * Finishes the top activity before logging out through FYPlatform.
     */
    public final void onForceLogout() {
        FYAPP.getInstance().getTopActivity().finish();
        FYPlatform.getInstance().logout();
    }

    /**
     * Shown for status 3101408. The dialog's confirm finishes this fragment's activity and logs
     * out, cancel does nothing, and nothing on this path re-enables the confirm button.
     */
    public final void showCancelAccountTip() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", "您已发起账号注销请求， 无法执行此操作。");
        bundle.putString("isShowBtn", "0");
        bundle.putString("btntitle", "退出登录");
        bundle.putString("mZoomSureColor", "#FF5D76");
        FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(bundle);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            public final void onCancel() {
            }

            public final void onConfirm() {
                FYUserRebindPhone.this.getActivity().finish();
                FYPlatform.getInstance().logout();
            }
        };
        // An IllegalStateException from show is swallowed, leaving no dialog and the button still
        // disabled.
        try {
            if (!tip.isAdded()) {
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException unused) {
        }
    }

    /**
     * Receives the server's confirm text and the number; only the text goes into the dialog.
     */
    public final void showSwitchAccountTip(JSONObject switchInfo) {
        String confirm = switchInfo.optString("confirm");
        String mobile = switchInfo.optString("mobile");
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", confirm);
        FYSwitchAccountTip tip = new FYSwitchAccountTip();
        tip.setArguments(bundle);
        tip.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
            // sendRebindCode re-reads the input field, so the number sent is whatever the field
            // holds when the dialog is confirmed; the button is re-enabled at once, not when the
            // request ends.
            public final void onConfirm() {
                ((RebindPhoneContract.RebindPhoneActions) FYUserRebindPhone.this.presenter).sendRebindCode();
                FYUserRebindPhone.this.confirmButton.setEnabled(true);
            }

            // Cancelling re-enables confirm and reports status 310501 to the host bind listener,
            // skipped when no listener is registered.
            public final void onCancel() {
                FYUserRebindPhone.this.confirmButton.setEnabled(true);
                FYPBindCallbackInfo callbackInfo = new FYPBindCallbackInfo();
                callbackInfo.setStatus(310501);
                if (FYPListenerHolder.getInstence().getListener() != null) {
                    FYPListenerHolder.getInstence().getListener().fypBindCallback(callbackInfo);
                }
            }
        };
        try {
            if (!tip.isAdded()) {
                tip.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException unused) {
            // A failed show re-enables the button here, which the cancel-account tip does not do.
            FYUserRebindPhone.this.confirmButton.setEnabled(true);
        }
    }

    @Override
    public final Presenter createPresenter() {
        // The casts in onClick and showSwitchAccountTip need this to be a RebindPhoneActions.
        return new RebindPhonePresenter();
    }
}
