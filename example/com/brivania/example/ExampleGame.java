/*
 * Drives the platform SDK and the ad mediation container end to end under Robolectric, printing
 * each callback as it arrives. playTheGame points the SDK's hosts at the server StandInServer
 * starts, then runs init, login through the login screen's views, the user center and logout.
 * After each of these steps it calls await until the matching name shows up in heard.
 * playTheMediationCore fills the config singletons the container reads, then runs its init, reward
 * load and reward show, idling the main looper between calls. started and loginPage reach the
 * screens the SDK opens by building the activity from the next started intent.
 */
package com.brivania.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYADCombineConfigManager;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.admediation.third.FYADMediationContainer;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.login.FYLoginDialog;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** A game playing the SDK against the stand-in server; run it with -Dtest=ExampleGame. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Names of the callbacks heard so far; await polls it for "init", "login" and "logout". The
     * copy-on-write list lets those reads run while callbacks append.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Every listener method ends here, so recording the name is what lets a step in playTheGame
     * finish.
     */
    private void print(String callback, int status, String text) {
        System.out.println("[game] " + callback + ": status " + status + " " + text);
        heard.add(callback);
    }

    /**
     * One listener for the whole game, handed to doInit; the pay, bind and realname callbacks
     * print, but no step waits on them.
     */
    private final FYPlatformListener listener = new FYPlatformListener() {
        public void fypInitCallback(FYPResponse r) { print("init", r.getStatus(), r.getMessage()); }
        public void fypLoginCallback(FYPLoginCallbackInfo r) { print("login", r.getStatus(), "user " + r.getUserName() + ", union id " + r.getUnionId()); }
        public void fypLogoutCallback(FYPResponse r) { print("logout", r.getStatus(), r.getMessage()); }
        public void fypBindCallback(FYPBindCallbackInfo r) { print("bind", r.getStatus(), r.getMessage()); }
        public void fypaPayCallback(FYPAPayCallbakInfo r) { print("pay", r.getStatus(), ""); }
        public void fypRealnameCallback(FYPRealnameCallbackInfo r) { print("realname", r.getStatus(), r.getMessage()); }
    };

    @Test
    public void playTheGame() throws Exception {
        // The server gets the same app id and key that the init info carries below.
        StandInServer server = StandInServer.start("1001", "k1001");
        try {
            // dev mode and the server's URL map are set before any SDK call, so the hosts the SDK
            // builds are read from that map.
            FYCUrlService.getInstance().setEnvironmentType("dev");
            FYCUrlService.getInstance().setDevURLMap(server.devUrlMap());
            FYPlatform.getInstance().doInitApplication("1001");
            // Creating and resuming an activity before doInit gives the app a foreground activity;
            // FYAPP records it as top once its callbacks are registered.
            Robolectric.buildActivity(FragmentActivity.class).setup();
            FYPInitInfo info = new FYPInitInfo();
            info.setAppId("1001");
            info.setAppKey("k1001");
            info.setChannelId("1");
            info.setOrientation("1");
            FYPlatform.getInstance().doInit(info, listener);
            // Later steps need a finished init, so the game waits for its callback.
            await(() -> heard.contains("init"));

            FYPlatform.getInstance().login();
            // login() only asks for an activity to be started; started() builds it and loginPage
            // digs out the view of its content fragment.
            View page = loginPage((FragmentActivity) started());
            // The checkbox is clicked first, then the fast-game button; the step ends when the
            // login callback arrives.
            page.findViewById(FYResUtils.getId("fycheckbo1")).performClick();
            page.findViewById(FYResUtils.getId("iv_fastgame")).performClick();
            await(() -> heard.contains("login"));

            FYPlatform.getInstance().showUserCenter();
            TextView user = started().findViewById(FYResUtils.getId("tv_username"));
            // The username text fills in later; a "(" in it is taken as the sign it has arrived
            // before it is printed.
            await(() -> user.getText().toString().contains("("));
            System.out.println("[game] user center shows: " + user.getText());

            FYPlatform.getInstance().logout();
            await(() -> heard.contains("logout"));
        } finally {
            // Stopping in finally shuts the server down even when an await gives up with an
            // AssertionError.
            server.stop();
        }
    }

    /** Plays the mediation core, the host of FYADMediationContainer. */
    @Test
    public void playTheMediationCore() throws Exception {
        // Registers FYAPP with Robolectric's application before the container is created.
        FYAPP.getInstance().init(null);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        Map<String, String> extra = new HashMap<>();
        extra.put("app_id", "a1");
        extra.put("app_key", "k1");
        // The container reads its network settings from these singletons, not from FYAMInitInfo,
        // so they are filled before doInit.
        FYADCombineConfigManager.getInstance().setADExtra(extra);
        // The key "level_end" matches the placement id set on the FYAMInfo below, so the reward
        // calls find this entry.
        FYAMServerConfigManager.getInstance().setConfig(new JSONObject("{\"level_end\":{\"ap_id\":\"b1\"}}"));
        FYADMediationContainer container = new FYADMediationContainer();
        container.setCallback(new FYADMediation.FYADMediationContainerCallback() {
            public void fyamInitCallback(FYAMResponse r) { System.out.println("[core] init: status " + r.getStatus()); }
            public void fyamRewardCallback(FYAMResponse r) {
                System.out.println("[core] reward: status " + r.getStatus() + " " + r.getDataValue("placement_id") + " " + r.getMessage());
            }
        });
        container.onCreate();
        container.doInit(new FYAMInitInfo());
        FYAMInfo ad = new FYAMInfo();
        ad.setPlacementId("level_end");
        container.loadReward(ad);
        // Idling runs the work the container posted while loading, so the check below sees its
        // result.
        ShadowLooper.idleMainLooper();
        // isRewardLoad answers with a String, which is printed as is.
        System.out.println("[core] reward loaded: " + container.isRewardLoad(ad));
        container.showReward(ad);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
    }

    /** Builds the activity the SDK asked to start, as the system would. */
    private static Activity started() throws ClassNotFoundException {
        // getNextStartedActivity takes an intent the app asked to start off Robolectric's record;
        // with none it returns null and the next line throws.
        Intent intent = Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        // The component's class is loaded by name and must be an Activity, or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, with the intent as its launch
        // intent.
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // Work the activity posted while starting runs before it is handed back.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static View loginPage(FragmentActivity login) {
        // The first FYLoginDialog among the activity's fragments is the one used.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof FYLoginDialog) {
                // The page is the child fragment in fy_login_content; if none is there,
                // findFragmentById gives null and getView throws.
                return f.getChildFragmentManager().findFragmentById(FYResUtils.getId("fy_login_content")).getView();
            }
        }
        throw new AssertionError("no login screen");
    }

    /** Lets the main looper run until the condition holds (the server answers on a worker thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling and 20 ms sleeps, about six seconds of sleep in all, ending
        // early once the condition holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last check lets a success on the final round still count.
        if (!done.getAsBoolean()) {
            throw new AssertionError("the game waited in vain");
        }
    }
}
