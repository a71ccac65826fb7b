/*
 * Base for Robolectric tests that drive the SDK as a game and its player would, against a local
 * HTTP server started for each test. startGame starts that server, switches FYCUrlService to "dev"
 * with the server's URL map and clears the login user. It then runs the application step and,
 * unless initOnStart says no, init, and waits for the init callback. The listener logs every SDK
 * callback into events and callbacks, and await idles the main looper until a condition over them
 * holds. The other helpers build the activities the SDK starts, find its current page or dialog,
 * click views by resource name and type codes.
 */
package com.brivania;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYOnclickLoginStatus;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.login.FYLoginDialog;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import standin.server.StandInServer;

/** Plays the game: starts the stand-in server, points the SDK at it and initialises it as a game would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected static final String APP_ID = "1001";
    protected static final String APP_KEY = "k1001";
    /**
     * Started anew for each test; its devUrlMap is what sends the SDK's requests to it.
     */
    protected StandInServer server;
    /** Every callback the game's listener heard, as "name:status" strings, and the callback objects. */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * heard appends to both lists, so they grow together. Copy-on-write lists let the test thread
     * read them while callbacks arrive on other threads.
     */
    protected final List<Object> callbacks = new CopyOnWriteArrayList<>();
    protected FragmentActivity game;
    private HttpServer scripted;

    @Before
    public void startGame() {
        server = StandInServer.start(APP_ID, APP_KEY);
        // In "dev", URL lookups such as PrivacyUrlProvider.getConfigUrl read the dev map, which
        // the next line fills with the server's addresses.
        FYCUrlService.getInstance().setEnvironmentType("dev");
        FYCUrlService.getInstance().setDevURLMap(server.devUrlMap());
        FYPLoginUserInfo.getInstance().clearUserInfo();
        FYPlatform.getInstance().doInitApplication(APP_ID);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (initOnStart()) {
            FYPlatform.getInstance().doInit(initInfo(), listener());
            // Any init status ends the wait; a test that needs success checks the event itself.
            await(() -> has("init:"));
        }
    }

    @After
    public void stopGame() {
        server.stop();
        if (scripted != null) {
            scripted.stop(0);
        }
    }

    /** Points the account API at a server that answers each path with the body after it and drops any other request. */
    protected void apiAnswers(String... pathThenBody) {
        // Arguments pair up as path, body, path, body: ("/a", x, "/b", y) answers /a with x and /b
        // with y. An odd count throws ArrayIndexOutOfBoundsException.
        Map<String, String> bodies = new HashMap<>();
        for (int i = 0; i < pathThenBody.length; i += 2) {
            bodies.put(pathThenBody[i], pathThenBody[i + 1]);
        }
        try {
            // Port 0 lets the system choose a free port, which is read back below through
            // getAddress.
            scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        scripted.createContext("/", ex -> {
            String body = bodies.get(ex.getRequestURI().getPath());
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length sent is the UTF-8 byte count, so bodies with non-ASCII text arrive
                // whole.
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            }
            ex.close();
        });
        scripted.start();
        // Only FY_PLATFORM_API_URL moves to the scripted server; the map's other URLs still point
        // at the main server.
        Map<String, String> urls = server.devUrlMap();
        urls.put("FY_PLATFORM_API_URL", "http://127.0.0.1:" + scripted.getAddress().getPort());
        FYCUrlService.getInstance().setDevURLMap(urls);
    }

    /** Points the account API back at the stand-in server. */
    protected void apiBack() {
        // The scripted server is not stopped here; it keeps running until stopGame.
        FYCUrlService.getInstance().setDevURLMap(server.devUrlMap());
    }

    protected boolean initOnStart() {
        return true;
    }

    /**
     * A fresh info on each call, with the same app id and key the server was started with; reinit
     * calls it again.
     */
    protected FYPInitInfo initInfo() {
        FYPInitInfo info = new FYPInitInfo();
        info.setAppId(APP_ID);
        info.setAppKey(APP_KEY);
        info.setChannelId("1");
        info.setOrientation("1");
        info.setShanyanAppId("sy1");
        return info;
    }

    protected FYPlatformListener listener() {
        return new FYPlatformListener() {
            public void fypInitCallback(FYPResponse r) { heard("init", r.getStatus(), r); }
            public void fypLoginCallback(FYPLoginCallbackInfo r) { heard("login", r.getStatus(), r); }
            public void fypLogoutCallback(FYPResponse r) { heard("logout", r.getStatus(), r); }
            public void fypBindCallback(FYPBindCallbackInfo r) { heard("bind", r.getStatus(), r); }
            public void fypaPayCallback(FYPAPayCallbakInfo r) { heard("pay", r.getStatus(), r); }
            public void fypRealnameCallback(FYPRealnameCallbackInfo r) { heard("realname", r.getStatus(), r); }
        };
    }

    private void heard(String name, int status, Object info) {
        // Entries look like "login:0" for a login callback with status 0, and has matches on such
        // prefixes.
        events.add(name + ":" + status);
        callbacks.add(info);
    }

    /**
     * Scans all events so far, old ones included. Callers that need a new event also compare
     * events.size() with a count taken earlier, as visitorLogin does.
     */
    protected boolean has(String prefix) {
        for (String e : events) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards, so the newest callback of that type is returned; null when none matches.
     */
    protected <T> T last(Class<T> type) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (type.isInstance(callbacks.get(i))) {
                return type.cast(callbacks.get(i));
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from a worker thread). */
    protected static void await(BooleanSupplier condition) {
        // At most 500 rounds of a 20 ms sleep, about 10 seconds, before the final check fails with
        // "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Builds the activity the SDK asked to start last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startedActivity() {
        // Each call takes one intent off the application shadow's started list, so a second call
        // sees a different one; startedBy drains the list before its call.
        Intent intent = Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The class named by the intent is built with that same intent, extras included. setup
            // runs its lifecycle up to visible, and the idle runs what that posted.
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** login() and the login screen's current page. */
    protected FragmentActivity openLogin() {
        FYPlatform.getInstance().login();
        return startedActivity();
    }

    protected static View loginPage(FragmentActivity loginActivity) {
        for (Fragment f : loginActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FYLoginDialog) {
                // Pending child transactions run first, so the page the dialog swapped in last is
                // the one found in fy_login_content.
                f.getChildFragmentManager().executePendingTransactions();
                return f.getChildFragmentManager().findFragmentById(FYResUtils.getId("fy_login_content")).getView();
            }
        }
        throw new AssertionError("no login dialog");
    }

    protected static <V extends View> V view(View root, String idName) {
        V v = root.findViewById(FYResUtils.getId(idName));
        assertNotNull(idName, v);
        return v;
    }

    protected static void click(View root, String idName) {
        // performClick runs the listener at once; the idle then runs what it posted to the main
        // thread.
        view(root, idName).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Changes one /init setting of the server and initialises again, as a game's next start would. */
    protected void reinit(String key, Object value) {
        server.config.put(key, value);
        int before = events.size();
        FYPlatform.getInstance().doInit(initInfo(), listener());
        // Any new event ends the wait, not only an init one.
        await(() -> events.size() > before);
    }

    /** Forgets the activities the SDK asked to start so far. */
    protected static void clearStarted() {
        while (Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Visitor login through the login screen, as a player does it; returns the login callback. */
    protected FYPLoginCallbackInfo visitorLogin() {
        View page = loginPage(openLogin());
        click(page, "fycheckbo1");
        // The count taken before the click makes the wait need a new event, since has("login:")
        // alone could match an earlier login.
        int before = events.size();
        click(page, "iv_fastgame");
        await(() -> events.size() > before && has("login:"));
        return last(FYPLoginCallbackInfo.class);
    }

    /** SMS login of this number through the login screen (one-key off); returns the login callback. */
    protected FYPLoginCallbackInfo smsLogin(String mobile) {
        FYOnclickLoginStatus.getInstance().setCodeSucess(false);
        FragmentActivity login = startedBy(FYPlatform.getInstance()::login);
        click(loginPage(login), "fycheckbo1");
        click(loginPage(login), "zoom_login");
        ((EditText) view(loginPage(login), "et_code")).setText(mobile);
        click(loginPage(login), "zoom_sure");
        // Waits until the server has recorded a code for the number and the code page with
        // tv_get_code shows; that recorded code is then typed in.
        await(() -> server.lastCode(mobile) != null && loginPage(login).findViewById(FYResUtils.getId("tv_get_code")) != null);
        int before = events.size();
        typeCode(loginPage(login), server.lastCode(mobile));
        await(() -> events.size() > before && has("login:"));
        return last(FYPLoginCallbackInfo.class);
    }

    /** Types a code into a code page's VerificationCodeView (id et_code). */
    protected static void typeCode(View page, String code) {
        ((EditText) ((ViewGroup) view(page, "et_code")).getChildAt(1)).setText(code);
        // Child 1 is VerificationCodeView's EditText, added after its box row. Setting all digits
        // at once makes a single change, so a six-digit code fires onComplete once, and the idle
        // runs what that posted.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the call (e.g. showUserCenter()) and builds the activity it starts, skipping any started before. */
    protected <T extends Activity> T startedBy(Runnable call) {
        while (Shadows.shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity() != null) {
        }
        call.run();
        return startedActivity();
    }

    /** The user center's current page. */
    protected static View ucPage(FragmentActivity userCenter) {
        userCenter.getSupportFragmentManager().executePendingTransactions();
        return userCenter.getSupportFragmentManager().findFragmentById(FYResUtils.getId("content")).getView();
    }

    /** The view of the dialog the activity showed last (waits for one). */
    protected static View dialog(FragmentActivity activity) {
        View[] found = new View[1];
        await(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Each DialogFragment overwrites found with its view, so the last one in
                // getFragments order decides, and the wait goes on while that view is null.
                found[0] = f instanceof DialogFragment ? f.getView() : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static String text(View root, String idName) {
        return String.valueOf(((TextView) view(root, idName)).getText());
    }
}
