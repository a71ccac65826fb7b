/*
 * Drives the real-name verification screen. It collects a name and an 18-character ID, keeps the
 * confirm button enabled only while both fields qualify, and hands submission to the
 * RealNamePresenter it creates. The presenter reads both fields back through the getters and
 * reports through enableConfirm, onRealnameSuccess or onForceLogout. Tapping confirm disables the
 * button first, and each of those outcomes except forced logout turns it back on. Back navigation
 * and a successful verification both route through the shared PlatRouter with the same page key.
 */
package com.brivania.platform.usercenter.realname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.g.EditTextHelper;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYUsercenterRealName extends PlatFragment implements View.OnClickListener, RealNameContract.RealNameView {
    private EditText realNameInput;
    private EditText idNumberInput;
    private RelativeLayout backLayout;
    private ImageView backButton;
    private Button confirmButton;

    /**
     * The back icon and the layout around it share this branch, so either tap routes with bindType
     * RealBackPortraitCenter; which page that key opens is up to the router's listener.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("iv_back") || id == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "RealBackPortraitCenter");
            PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        } else if (id == FYResUtils.getId("rl_sure")) {
            // Disabled before submitting so repeated taps cannot start a second request while one
            // is pending; the presenter's callbacks turn it back on.
            this.confirmButton.setEnabled(false);
            ((RealNameContract.RealNameActions) this.presenter).submit();
        }
    }

    @Override
    public final int getLayoutId() {
        // A config orientation of "0" swaps in fyp_landuserceter_realname; any other value keeps
        // fy_realname, including null, because equals is called on the literal.
        int layoutId = FYResUtils.getLayoutId("fy_realname");
        if ("0".equals(FYPlatConfig.getInstance().getmOrientation())) {
            layoutId = FYResUtils.getLayoutId("fyp_landuserceter_realname");
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name, so every id here must exist in both layouts
        // getLayoutId can return; a null view would make the listener calls below fail.
        this.realNameInput = view.findViewById(FYResUtils.getId("et_real_name"));
        this.idNumberInput = view.findViewById(FYResUtils.getId("et_verified_id"));
        this.backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        this.backButton = view.findViewById(FYResUtils.getId("iv_back"));
        this.confirmButton = view.findViewById(FYResUtils.getId("rl_sure"));
        this.backButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.realNameInput.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Like the ID field's own watcher, this needs the trimmed ID to be 18 characters.
            public final void afterTextChanged(Editable editable) {
                // This length is not trimmed, so a name of only spaces counts as filled here,
                // while the presenter trims it before sending. Example: any non-empty name plus an
                // ID that trims to 18 characters enables the button with the loginbutton
                // background; an empty name greys it out whatever the ID holds.
                if (editable.toString().length() != 0) {
                    if (FYUsercenterRealName.this.idNumberInput.getText().toString().trim().length() == 18) {
                        FYUsercenterRealName.this.confirmButton.setEnabled(true);
                        FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                        return;
                    }
                    FYUsercenterRealName.this.confirmButton.setEnabled(false);
                    FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                    return;
                }
                FYUsercenterRealName.this.confirmButton.setEnabled(false);
                FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
            }
        });
        // This watcher covers the other field: enabling needs the trimmed ID at exactly 18
        // characters and a non-empty name, so the button is right whichever field is edited last.
        // A 17- or 19-character ID greys it out.
        this.idNumberInput.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable editable) {
                if (editable.toString().length() != 0) {
                    if (editable.toString().trim().length() == 18) {
                        if (FYUsercenterRealName.this.realNameInput.getText().toString().length() != 0) {
                            FYUsercenterRealName.this.confirmButton.setEnabled(true);
                            FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("loginbutton"));
                            return;
                        }
                        FYUsercenterRealName.this.confirmButton.setEnabled(false);
                        FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                        return;
                    }
                }
                FYUsercenterRealName.this.confirmButton.setEnabled(false);
                FYUsercenterRealName.this.confirmButton.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
            }
        });
        FYAPP.getInstance().getApplication();
        EditTextHelper.prepare(this.realNameInput);
    }

    @Override
    public final void initData() {
        this.backButton.setImageResource(FYResUtils.getDrawableId("backbuttonnormal"));
    }

    /**
     * Both getters are read by RealNamePresenter.submit, which trims the text before sending it.
     */
    public final EditText getRealNameInput() {
        return this.realNameInput;
    }

    public final EditText getIdNumberInput() {
        return this.idNumberInput;
    }

    /**
     * Only flips the enabled state; the background stays as the watchers last set it.
     */
    public final void enableConfirm() {
        this.confirmButton.setEnabled(true);
    }

    /**
     * Receives the data object's birthday_encrypted value, which is AES-CBC decrypted with the
     * configured app key before it reaches the host listener.
     */
    public final void onRealnameSuccess(String encryptedBirthday) {
        ToastUtils.show("认证成功");
        this.confirmButton.setEnabled(true);
        Bundle bundle = new Bundle();
        // Writes "0" as the logged-in user's certificate flag, the value this screen records on
        // success.
        FYPLoginUserInfo.getInstance().setIsCertificate("0");
        FYPRealnameCallbackInfo callbackInfo = new FYPRealnameCallbackInfo();
        callbackInfo.setStatus(0);
        // Remaining and total time are both fixed at 3600 here, not taken from the response.
        callbackInfo.setRemainTime("3600");
        callbackInfo.setTotalTime("3600");
        callbackInfo.setBirthday(FYStringUtils.clearNull(FYAESUtil.aesCBCEDecrypt(encryptedBirthday, FYPlatConfig.getInstance().getmAppKey())));
        // Order here: host listener first, then CertificationManager.onCertified, then navigation
        // with the same key the back button uses, then the trace report.
        FYPListenerHolder.getInstence().getListener().fypRealnameCallback(callbackInfo);
        bundle.putString("bindType", "RealBackPortraitCenter");
        CertificationManager.getInstance().onCertified();
        PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        // Trace event 40018 realname_result with code "0"; the presenter's failure path reports
        // the same id and code and differs only in message text and an added extraMessage.
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("40018");
        traceInfo.setProject("fyp");
        traceInfo.setProjectVersion("3.3.40.1");
        traceInfo.setDesc("realname_result");
        traceInfo.setLevel("1");
        Map extraMap = new HashMap();
        extraMap.put("code", "0");
        extraMap.put("message", "实名认证成功");
        traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extraMap)));
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * Finishes the current top activity first and only then logs out through FYPlatform.
     */
    public final void onForceLogout() {
        FYAPP.getInstance().getTopActivity().finish();
        FYPlatform.getInstance().logout();
    }

    @Override
    public final Presenter createPresenter() {
        // A RealNamePresenter implements RealNameActions, which the cast in onClick expects.
        return new RealNamePresenter();
    }
}
