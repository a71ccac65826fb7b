/*
 * Hosts the user center pages in one activity whose "content" container shows one fragment at a
 * time, starting with the portrait page. Pages ask for a change by passing a Bundle whose
 * "bindType" names a route to switchPage, through the PlatRouter listener that this activity
 * registers in onCreate and clears in onDestroy. switchPage keeps each page fragment in a field
 * for reuse and nulls the field of the page a route comes from. The activity also sets its
 * orientation from platform config, re-applies sticky immersive mode after create and resume, and
 * swallows back while the shared web-logout flag is set.
 */
package com.brivania.platform.usercenter;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.router.PageSwitchListener;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.usercenter.bindcode.FYUserConfirmCode;
import com.brivania.platform.usercenter.bindphone.FYUseCenterBindPhone;
import com.brivania.platform.usercenter.portrait.FYUserCenterPortraitDialog;
import com.brivania.platform.usercenter.realname.FYUsercenterRealName;
import com.brivania.platform.usercenter.rebindphone.FYUserRebindPhone;
import com.brivania.platform.usercenter.rebindphonecode.FYUserConfirmCodeRebind;
import com.brivania.platform.usercenter.unbindphonecode.FYUserConfirmUnbindCode;
import com.brivania.platform.usercenter.weblogout.FYUserWebLougout;

public class FYUserCenterActivity extends PlatActivity implements View.OnClickListener, PageSwitchListener, UserCenterView {

    /**
     * Window decor view captured in onCreate. hideUiRunnable writes the immersive flags to it and
     * is only posted from onPostCreate and onResume, which run after onCreate, so the view is set
     * by the time the runnable runs.
     */
    private View decorView;

    private FYUserCenterPortraitDialog portraitFragment;
    private FYUseCenterBindPhone bindPhoneFragment;
    private FYUsercenterRealName realNameFragment;
    private FYUserConfirmCode bindCodeFragment;
    private FYUserConfirmUnbindCode unbindCodeFragment;
    private FYUserRebindPhone rebindPhoneFragment;
    private FYUserConfirmCodeRebind rebindCodeFragment;
    private FYUserWebLougout webLogoutFragment;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, the main thread. Both runnables below go through this one handler, so
     * removeCallbacks can find them.
     */
    private final Handler handler = new Handler();

    /**
     * Hides the status bar and dims the navigation bar. IMMERSIVE_STICKY lets a swipe show the
     * bars briefly before they hide again, and LAYOUT_STABLE keeps the content layout from
     * shifting as the bars come and go.
     */
    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Second stage of the delay: it only queues hideUiRunnable 300 ms later. The flags therefore
     * land about 400 ms after postImmersiveCheck is called.
     */
    private final Runnable scheduleHideRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(hideUiRunnable, 300);
        }
    };

    // Re-applies the immersive system UI flags once the window has settled
    private void postImmersiveCheck() {
        // Removing a pending schedule first debounces the calls. onPostCreate and onResume both
        // call this, and two calls within 100 ms leave a single schedule. A hideUiRunnable that is
        // already queued is not cancelled by this.
        handler.removeCallbacks(scheduleHideRunnable);
        handler.postDelayed(scheduleHideRunnable, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while FYPUserCenterInfo reports the web logout view. Returning true
        // without calling super keeps the press away from the default back handling. The flag is
        // reset to false in onCreate and on the webLogoutbcak route.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (FYPUserCenterInfo.getInstance().isWebLogoutView()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime. It must contain a view with the id
        // "content", because every fragment transaction in this class targets that container.
        return FYResUtils.getLayoutId("fy_activity_user_center");
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        // The portrait page is the starting page. commitAllowingStateLoss lets the commit go
        // through even after state has been saved, at the cost that this change can be lost if the
        // activity is restored later.
        portraitFragment = new FYUserCenterPortraitDialog();
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(FYResUtils.getId("content"), portraitFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();

        // The router holds only one listener, so the most recently created instance receives all
        // page switches until it is destroyed.
        PlatRouter.getInstance().pageSwitchListener = this;

        // On API 26 alone, the activity follows the orientation of the activity behind it. On
        // every other level, config value "1" gives sensor portrait, and any other value,
        // including null, gives sensor landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            if ("1".equals(FYPlatConfig.getInstance().getmOrientation())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // Resets the shared flag on every create, so a stale true left from earlier use cannot
        // swallow back presses on this new screen.
        FYPUserCenterInfo.getInstance().setWebLogoutView(false);
    }

    @Override
    public void onDestroy() {
        // Clears the router only if it still points here. With two instances alive, destroying the
        // older one must not unregister the newer one.
        if (PlatRouter.getInstance().pageSwitchListener == this) {
            PlatRouter.getInstance().pageSwitchListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, so the bars are hidden again each time the activity comes back
        // to the foreground.
        postImmersiveCheck();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        postImmersiveCheck();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void switchPage(Bundle bundle) {
        // String.valueOf turns a missing key into the text "null", which matches no branch, so
        // such a bundle changes nothing. Routes are compared case-sensitively and must match the
        // senders' spelling exactly; FYUserConfirmCode, for example, sends "BackBindPhone" and
        // "VcodeBackPortraitCenter".
        String bindType = String.valueOf(bundle.getString("bindType"));
        FYLog.d(bindType);
        // Page branches share one pattern. Each reuses or creates the target fragment, hands it
        // the incoming bundle where that page reads arguments, and replaces the content container.
        // It then nulls the field of the page the route is expected to come from, so that page is
        // rebuilt on its next visit.
        if ("bindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (bindPhoneFragment == null) {
                bindPhoneFragment = new FYUseCenterBindPhone();
            }
            // The whole bundle, bindType included, becomes the bind phone page's arguments. Extra
            // keys from the caller, such as the phone that the code page's back route adds, reach
            // the page this way.
            bindPhoneFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), bindPhoneFragment)
                    .commitAllowingStateLoss();
            portraitFragment = null;
        } else if ("portraitRealName".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (realNameFragment == null) {
                realNameFragment = new FYUsercenterRealName();
            }
            // The real-name page is given no arguments; only the cached instance is reused.
            fragmentTransaction.replace(FYResUtils.getId("content"), realNameFragment)
                    .commitAllowingStateLoss();
            portraitFragment = null;
        } else if ("BackPortraitCenter".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            bindPhoneFragment = null;
        } else if ("userConfirmCode".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (bindCodeFragment == null) {
                bindCodeFragment = new FYUserConfirmCode();
            }
            // The bundle carries the "phone" value that the code page reads in its initData.
            bindCodeFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), bindCodeFragment)
                    .commitAllowingStateLoss();
            bindPhoneFragment = null;
        } else if ("BackBindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (bindPhoneFragment == null) {
                bindPhoneFragment = new FYUseCenterBindPhone();
            }
            bindPhoneFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), bindPhoneFragment)
                    .commitAllowingStateLoss();
            bindCodeFragment = null;
        } else if ("VcodeBackPortraitCenter".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            bindCodeFragment = null;
        } else if ("wxbind".equals(bindType)) {
            // A wx or qq bind result only refreshes the portrait page's user info while that page
            // is still cached. If a route has nulled the field, the refresh is skipped.
            if (portraitFragment != null) {
                portraitFragment.retryUserInfo();
            }
        } else if ("qqbind".equals(bindType)) {
            if (portraitFragment != null) {
                portraitFragment.retryUserInfo();
            }
        } else if ("RealBackPortraitCenter".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            realNameFragment = null;
        } else if ("portraitRealNameBindCode".equals(bindType)) {
            // portraitRealNameBindCode and unBindPhone both open the unbind-code page. They differ
            // in which cached page they drop: the portrait page here, the rebind phone page there.
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (unbindCodeFragment == null) {
                unbindCodeFragment = new FYUserConfirmUnbindCode();
            }
            unbindCodeFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), unbindCodeFragment)
                    .commitAllowingStateLoss();
            portraitFragment = null;
        } else if ("bcakReBindCode".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            unbindCodeFragment = null;
        } else if ("usercenterReBindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (rebindPhoneFragment == null) {
                rebindPhoneFragment = new FYUserRebindPhone();
            }
            rebindPhoneFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), rebindPhoneFragment)
                    .commitAllowingStateLoss();
            unbindCodeFragment = null;
        } else if ("unBindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (unbindCodeFragment == null) {
                unbindCodeFragment = new FYUserConfirmUnbindCode();
            }
            unbindCodeFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), unbindCodeFragment)
                    .commitAllowingStateLoss();
            rebindPhoneFragment = null;
        } else if ("reBindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (rebindCodeFragment == null) {
                rebindCodeFragment = new FYUserConfirmCodeRebind();
            }
            rebindCodeFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), rebindCodeFragment)
                    .commitAllowingStateLoss();
            rebindPhoneFragment = null;
        } else if ("successReBindCode".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            // rebindCodeFragment is null when this instance did not open the code page.
            if (rebindCodeFragment != null) {
                rebindCodeFragment.setArguments(bundle);
            }
            rebindCodeFragment = null;
        } else if ("bcakReBindPhone".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (rebindPhoneFragment == null) {
                rebindPhoneFragment = new FYUserRebindPhone();
            }
            rebindPhoneFragment.setArguments(bundle);
            fragmentTransaction.replace(FYResUtils.getId("content"), rebindPhoneFragment)
                    .commitAllowingStateLoss();
            rebindCodeFragment = null;
        } else if ("userLogout".equals(bindType)) {
            // finish only marks the activity as finishing, so the platform logout runs in this
            // same call while the activity is on its way out. weblogoutSuccess does the same two
            // steps.
            finish();
            FYPlatform.getInstance().logout();
        } else if ("webLogout".equals(bindType)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (webLogoutFragment == null) {
                webLogoutFragment = new FYUserWebLougout();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), webLogoutFragment)
                    .commitAllowingStateLoss();
            portraitFragment = null;
        } else if ("webLogoutbcak".equals(bindType)) {
            // Lowering the flag before the portrait page returns gives the back key its normal
            // behaviour again.
            FYPUserCenterInfo.getInstance().setWebLogoutView(false);
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (portraitFragment == null) {
                portraitFragment = new FYUserCenterPortraitDialog();
            }
            fragmentTransaction.replace(FYResUtils.getId("content"), portraitFragment)
                    .commitAllowingStateLoss();
            webLogoutFragment = null;
        } else if ("weblogoutSuccess".equals(bindType)) {
            finish();
            FYPlatform.getInstance().logout();
        } else if ("webclose".equals(bindType)) {
            // Closes the user center without logging out.
            finish();
        } else if ("webclosehide".equals(bindType)) {
            // Hides the web logout page's logout button and back area through that fragment's
            // public view fields. Nothing happens if that page is not cached.
            if (webLogoutFragment != null) {
                webLogoutFragment.logoutButton.setVisibility(View.GONE);
                webLogoutFragment.backLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public Presenter createPresenter() {
        // The user center screen gets UserCenterPresenter, which adds nothing to BasePresenter.
        return new UserCenterPresenter();
    }
}
