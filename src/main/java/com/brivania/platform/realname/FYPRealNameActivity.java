/*
 * Collects a real name and an ID number and leaves submission to RealNamePresenter, which reads
 * both inputs through this view and reports back through enableConfirm, onRealnameSuccess or
 * onForceLogout. On success the user is marked certified, the trial countdown ends for good, and
 * the game hears status 0 with the decrypted birthday. Leaving without certifying sends
 * REALNAME_CANCEL. In forced mode the back views are hidden and the back key is swallowed, so only
 * success or forced logout closes the screen.
 */
package com.brivania.platform.realname;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.g.EditTextHelper;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;
import com.brivania.platform.usercenter.realname.RealNameContract;
import com.brivania.platform.usercenter.realname.RealNamePresenter;
import com.brivania.platform.util.ToastUtils;

/**
 * Real-name screen of a normal account (PlatformActions' showRealName, showForceRealName,
 * showTwoRealName). Extra "isForce" "1" leaves no way to close it but certifying.
 */
public class FYPRealNameActivity extends PlatActivity implements View.OnClickListener, RealNameContract.RealNameView {
    private EditText nameInput;
    private EditText idInput;
    private View sureButton;
    private boolean isForce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the platform setting, "1" for portrait and anything else for
        // landscape. On Android 8.0 no orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation("1".equals(FYPlatConfig.getInstance().getmOrientation())
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public int getLayoutId() {
        // Only "0" selects the landscape layout, and any other value uses fy_realname.
        return FYResUtils.getLayoutId("0".equals(FYPlatConfig.getInstance().getmOrientation())
                ? "fyp_landuserceter_realname" : "fy_realname");
    }

    @Override
    public void initView(View rootView) {
        nameInput = findViewById(FYResUtils.getId("et_real_name"));
        idInput = findViewById(FYResUtils.getId("et_verified_id"));
        sureButton = findViewById(FYResUtils.getId("rl_sure"));
        sureButton.setOnClickListener(this);
        findViewById(FYResUtils.getId("iv_back")).setOnClickListener(this);
        findViewById(FYResUtils.getId("iv_back_relayout")).setOnClickListener(this);
        EditTextHelper.prepare(nameInput);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Missing extras, or any isForce value other than "1", give the normal screen that can be
        // closed.
        isForce = extras != null && "1".equals(extras.getString("isForce"));
        if (isForce) {
            findViewById(FYResUtils.getId("iv_back")).setVisibility(View.GONE);
            findViewById(FYResUtils.getId("iv_back_relayout")).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("rl_sure")) {
            // The button is disabled at once and comes back only through enableConfirm, which
            // stops repeated taps from submitting twice.
            sureButton.setEnabled(false);
            ((RealNameContract.RealNameActions) presenter).submit();
        } else {
            // Every other click comes from one of the two back views.
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            // Returning true consumes the back key, so the default handling never closes the
            // screen, even in forced mode.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancel() {
        // In forced mode nothing happens. Otherwise the screen closes and the game is told of the
        // cancel.
        if (isForce) {
            return;
        }
        finish();
        notifyCancel();
    }

    /** The game hears that the player left a real-name screen without a real name. */
    public static void notifyCancel() {
        FYPRealnameCallbackInfo info = new FYPRealnameCallbackInfo();
        info.setStatus(FYPResponse.REALNAME_CANCEL);
        notifyListener(info);
    }

    @Override
    public EditText getRealNameInput() {
        return nameInput;
    }

    @Override
    public EditText getIdNumberInput() {
        return idInput;
    }

    @Override
    public void enableConfirm() {
        sureButton.setEnabled(true);
    }

    @Override
    public void onRealnameSuccess(String encryptedBirthday) {
        ToastUtils.show("认证成功");
        // Setting "0" makes isRealName true and makes a later checkCertification end the countdown
        // instead of restarting it.
        FYPLoginUserInfo.getInstance().setIsCertificate("0");
        // onCertified stops the countdown and deletes this user's stored remaining time, so the
        // limit does not return at the next login.
        CertificationManager.getInstance().onCertified();
        FYPRealnameCallbackInfo info = new FYPRealnameCallbackInfo();
        info.setStatus(0);
        // The birthday arrives encrypted with AES-CBC and is decrypted with the app key before the
        // game receives it.
        info.setBirthday(FYAESUtil.aesCBCEDecrypt(encryptedBirthday, FYPlatConfig.getInstance().getmAppKey()));
        finish();
        notifyListener(info);
    }

    @Override
    public void onForceLogout() {
        finish();
        // Logout goes through FYPlatform after this screen closes, so the game receives a logout
        // callback.
        FYPlatform.getInstance().logout();
    }

    /**
     * Results are dropped when the game has registered no listener.
     */
    private static void notifyListener(FYPRealnameCallbackInfo info) {
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypRealnameCallback(info);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new RealNamePresenter();
    }
}
