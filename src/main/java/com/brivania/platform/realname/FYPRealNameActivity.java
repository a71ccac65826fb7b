package com.brivania.platform.realname;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.g.EditTextHelper;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Real-name screen of a normal account (PlatformActions' showRealName, showForceRealName,
 * showTwoRealName). Extra "isForce" "1" leaves no way to close it but certifying.
 */
public class FYPRealNameActivity extends PlatActivity implements View.OnClickListener {
    private EditText nameInput;
    private EditText idInput;
    private View sureButton;
    private boolean isForce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation("1".equals(FYPlatConfig.getInstance().getmOrientation())
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public int getLayoutId() {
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
        isForce = extras != null && "1".equals(extras.getString("isForce"));
        if (isForce) {
            findViewById(FYResUtils.getId("iv_back")).setVisibility(View.GONE);
            findViewById(FYResUtils.getId("iv_back_relayout")).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("rl_sure")) {
            sureButton.setEnabled(false);
            submit();
        } else {
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancel() {
        if (isForce) {
            return;
        }
        finish();
        FYPRealnameCallbackInfo info = new FYPRealnameCallbackInfo();
        info.setStatus(FYPResponse.REALNAME_CANCEL);
        notifyListener(info);
    }

    private void submit() {
        AccountApi.certifyUser(nameInput.getText().toString().trim(), idInput.getText().toString().trim(),
                FYPLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
                    public void onResponse(boolean success, String body, Map headers) {
                        sureButton.setEnabled(true);
                        JSONObject json = success ? FYJSONUtils.jsonToJSONObject(body) : null;
                        if (json == null) {
                            ToastUtils.show(new FYNetErrorResponse(headers, false).getDataValue());
                            return;
                        }
                        String status = String.valueOf(json.optInt("status"));
                        if ("0".equals(status)) {
                            ToastUtils.show("认证成功");
                            FYPLoginUserInfo.getInstance().setIsCertificate("0");
                            CertificationManager.getInstance().onCertified();
                            JSONObject data = json.optJSONObject("data");
                            FYPRealnameCallbackInfo info = new FYPRealnameCallbackInfo();
                            info.setStatus(0);
                            info.setBirthday(FYAESUtil.aesCBCEDecrypt(data == null ? "" : data.optString("birthday_encrypted"),
                                    FYPlatConfig.getInstance().getmAppKey()));
                            finish();
                            notifyListener(info);
                        } else if ("3110617".equals(status) || "3110604".equals(status)) {
                            ToastUtils.show(json.optString("message"));
                            finish();
                            FYPlatform.getInstance().logout();
                        } else {
                            ToastUtils.show(json.optString("message"));
                        }
                    }
                });
    }

    private static void notifyListener(FYPRealnameCallbackInfo info) {
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypRealnameCallback(info);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>();
    }
}
