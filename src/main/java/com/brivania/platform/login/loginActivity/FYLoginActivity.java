/*
 * Hosts the login dialog in a full-screen activity. onCreate fixes the orientation and, on newer
 * Android, lets content extend into the display cutout, then keeps the decor view for later.
 * onPostCreate and onResume each schedule a delayed pass that hides the status and navigation
 * bars, and initData shows a single FYLoginDialog, created lazily.
 */
package com.brivania.platform.login.loginActivity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.login.FYLoginDialog;

public class FYLoginActivity extends PlatActivity implements LoginActivityView, android.view.View.OnClickListener{
    /**
     * Set at the end of onCreate, before any hide task is scheduled from onPostCreate or onResume.
     */
    private View decorView;
    private final Handler handler = new Handler();
    private final Runnable hideSystemUiTask = new Runnable() {
        @Override
        public void run() {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // hide nav bar
        }
    };

    /**
     * Cancels a pending hideUiTask and reposts it, so back-to-back calls give one run. The bars
     * are hidden about 400 ms later (100 ms here plus 300 ms in hideUiTask). A hideSystemUiTask
     * that is already posted is not cancelled.
     */
    private void scheduleHideSystemUi() {
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(hideUiTask, 100);
    }

    private final Runnable hideUiTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(hideSystemUiTask, 300);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 26 exactly takes the orientation of the activity behind. Other versions use
        // sensor portrait when the config value is "1", and sensor landscape for anything else,
        // including null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            if("1".equals(FYPlatConfig.getInstance().getmOrientation())){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
                         }

        // From API 28 the window may draw into the short-edge cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
          WindowManager.LayoutParams lp = getWindow().getAttributes();
          lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          getWindow().setAttributes(lp);
        }
        decorView = getWindow().getDecorView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scheduleHideSystemUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleHideSystemUi();
    }

    /**
     * MVP模式中的P
     * @return 返回创建完成的Presenter
     */
    @Override
    public final Presenter createPresenter() {
        return new LoginActivityPresenterImpl();
    }

    private FYLoginDialog dialog;
    @Override
    public final void initData() {
        // The dialog is created once and reused. Show is skipped if the dialog is already added or
        // the activity is finishing, and an IllegalStateException from the fragment manager is
        // only logged.
        if (dialog == null)
            dialog = new FYLoginDialog();
        try {
            if (!dialog.isAdded()&& !isFinishing())
                dialog.show(getSupportFragmentManager(), "");
        } catch (IllegalStateException exception) {
            FYLog.d(exception.toString());
        }
    }

    @Override
    public final int getLayoutId() {
        return FYResUtils.getLayoutId("fy_activity_login");
    }
    @Override
    public void initView(View rootView) {

    }



    @Override
    public void onClick(View view) {

    }
}
