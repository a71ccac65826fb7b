package com.brivania.platform.realname.vistoractivity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPVistorBindStatus;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.callback.PlatCallback;
import com.brivania.platform.callback.PlatCallbackHub;
import com.brivania.platform.realname.vistordialog.FYPVistorBindDialog;

/**
 * Hosts the visitor bind dialog. It registers itself as the hub callback, so bind fragments report
 * their results here.
 */
public class FYPVisRealNameActivity extends PlatActivity implements View.OnClickListener, PlatCallback,
        VisRealNameView {
    private FYPVistorBindDialog bindDialog;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the hardware key cannot dismiss this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_activity_login");
    }

    @Override
    public void initView(View inflatedView) {

    }

    @Override
    public final void initData() {
        // Expects the launching intent to carry extras. "isForce" and "isTwoRealName" are handed
        // on to the dialog's arguments.
        Bundle extras = getIntent().getExtras();
        String isForce = extras.getString("isForce");
        String isTwoRealName = extras.getString("isTwoRealName");
        // isForce is also kept in the shared FYPVistorBindStatus, apart from the dialog arguments.
        FYPVistorBindStatus.getInstance().setmIsForce(isForce);
        bindDialog = new FYPVistorBindDialog();
        Bundle bundle = new Bundle();
        bundle.putString("isForce",isForce);
        bundle.putString("isTwoRealName", isTwoRealName);
        bindDialog = new FYPVistorBindDialog();
        bindDialog.setArguments(bundle);
        if (!bindDialog.isAdded()) {
            try {
                //显示失败时忽略IllegalStateException
                bindDialog.show(getSupportFragmentManager(), "");
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hub holds one callback, so this replaces any earlier one. The most recently created
        // activity receives onBindTypeResult.
        PlatCallbackHub.getInstance().callback = this;
        // On API 26 alone, the orientation follows the activity below instead of being fixed.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //添加界面方向判断
            String mOrientation = FYPlatConfig.getInstance().getmOrientation();
            // Any value other than "1", including null, gives landscape.
            if ("1".equals(mOrientation)) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            //与下层Activity方向一致
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    @Override
    public final void onBindTypeResult(Bundle bundle) {
        // The bind type is only logged here.
        FYLog.d(bundle.getString("bindType"));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final Presenter createPresenter() {
        return new VisRealNamePresenterImpl();
    }
}
