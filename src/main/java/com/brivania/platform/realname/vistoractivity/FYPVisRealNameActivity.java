/*
 * Shows the visitor bind dialog and moves the bind flow between its pages. initData copies the
 * isForce and isTwoRealName extras into the dialog and stores isForce in the shared bind status.
 * onBindTypeResult and switchPage later read that status to decide whether leaving is allowed.
 * Bind fragments report through the hub into onBindTypeResult, which either finishes this activity
 * or swaps in the code page. The router then calls switchPage to go back to the phone page or to
 * finish. onCreate makes this activity the hub callback, and onDestroy gives up both the hub slot
 * and the router slot.
 */
package com.brivania.platform.realname.vistoractivity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPVistorBindStatus;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.callback.PlatCallback;
import com.brivania.platform.callback.PlatCallbackHub;
import com.brivania.platform.realname.FYPRealNameActivity;
import com.brivania.platform.realname.vistorbind.FYPVistorBindPhone;
import com.brivania.platform.realname.vistordialog.FYPVistorBindDialog;
import com.brivania.platform.router.PageSwitchListener;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.usercenter.bindcode.FYUserConfirmCode;

/**
 * Hosts the visitor bind dialog. It registers itself as the hub callback, so bind fragments report
 * their results here, and as the router's listener while the bind code page shows.
 */
public class FYPVisRealNameActivity extends PlatActivity implements View.OnClickListener, PlatCallback,
        VisRealNameView, PageSwitchListener {
    /**
     * Dialog that hosts each bind page; onBindTypeResult and switchPage replace its content
     * through showPage, so both rely on initData having created it.
     */
    private FYPVistorBindDialog bindDialog;
    /**
     * Router listener that was in place before onBindTypeResult took over; onDestroy puts it back.
     * It stays null if the code page never showed.
     */
    private PageSwitchListener underneath;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so in this class the activity finishes only through
        // onBindTypeResult or switchPage.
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
        // The starting intent is expected to carry extras; a missing isForce or isTwoRealName
        // comes through as null and is passed on unchanged.
        Bundle extras = getIntent().getExtras();
        String isForce = extras.getString("isForce");
        String isTwoRealName = extras.getString("isTwoRealName");
        // Kept in the shared status so later callbacks can check it: "1" blocks leaving in
        // onBindTypeResult and triggers the real-name check in switchPage.
        FYPVistorBindStatus.getInstance().setmIsForce(isForce);
        bindDialog = new FYPVistorBindDialog();
        Bundle bundle = new Bundle();
        bundle.putString("isForce",isForce);
        bundle.putString("isTwoRealName", isTwoRealName);
        bindDialog = new FYPVistorBindDialog();
        bindDialog.setArguments(bundle);
        // The isAdded check keeps the same dialog from being added twice.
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
        // Replaces any earlier hub callback, so bind fragments' onBindTypeResult calls land here
        // until onDestroy clears it.
        PlatCallbackHub.getInstance().callback = this;
        // On API 26 (O) the activity below sets the orientation; elsewhere the platform config
        // decides. For example, config "1" gives sensor portrait, and any other value, including
        // null, gives sensor landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //添加界面方向判断
            String orientation = FYPlatConfig.getInstance().getmOrientation();
            if ("1".equals(orientation)) {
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
        // "backRealDialog" leaves a screen that is not forced; "VisConfigCode" shows the bind code
        // page of the phone.
        String bindType = bundle.getString("bindType");
        FYLog.d(bindType);
        // With isForce "1" this back request does nothing and the dialog stays open. Any other
        // value, null included, finishes the activity and calls FYPRealNameActivity.notifyCancel.
        if ("backRealDialog".equals(bindType) && !"1".equals(FYPVistorBindStatus.getInstance().getmIsForce())) {
            finish();
            FYPRealNameActivity.notifyCancel();
        } else if ("VisConfigCode".equals(bindType)) {
            // The check stops this activity from saving itself as its own predecessor when the
            // code page opens again, which would lose the listener onDestroy restores.
            if (PlatRouter.getInstance().pageSwitchListener != this) {
                underneath = PlatRouter.getInstance().pageSwitchListener;
                PlatRouter.getInstance().pageSwitchListener = this;
            }
            FYUserConfirmCode codePage = new FYUserConfirmCode();
            // The whole bundle, including the phone that FYPVistorBindPhone.onCodeSent put in,
            // becomes the code page's arguments.
            codePage.setArguments(bundle);
            bindDialog.showPage(codePage);
        }
    }

    @Override
    public void switchPage(Bundle bundle) {
        String bindType = bundle.getString("bindType");
        // Reached through the router listener installed in onBindTypeResult; puts a fresh
        // phone-input page back into the dialog.
        if ("BackBindPhone".equals(bindType)) {
            bindDialog.showPage(new FYPVistorBindPhone());
        } else if ("VcodeBackPortraitCenter".equals(bindType)) {
            finish();
            if ("1".equals(FYPVistorBindStatus.getInstance().getmIsForce())) {
                // The bound account is stored after this call; without a real name it stays forced.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!"0".equals(FYPLoginUserInfo.getInstance().getIsCertificate())) {
                            PlatformActions.showForceRealName();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each slot is restored only if it still points here, so an owner that took over in the
        // meantime keeps it.
        if (PlatRouter.getInstance().pageSwitchListener == this) {
            PlatRouter.getInstance().pageSwitchListener = underneath;
        }
        if (PlatCallbackHub.getInstance().callback == this) {
            PlatCallbackHub.getInstance().callback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final Presenter createPresenter() {
        // The presenter adds no behavior; the screen works through the hub and the router.
        return new VisRealNamePresenterImpl();
    }
}
