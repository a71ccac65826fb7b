/*
 * Tests KlevinSdk.init under Robolectric, using its own listener log and wait helper. The first
 * test resets the private initialized flag and seeds five old APKs. It then checks that init on
 * the main thread creates the klevin file and cache folders, keeps only the two newest APKs, gets
 * an OAID in the background, registers no receiver on the context passed in, and answers a second
 * init with onSuccess again. The second test checks the error codes for a call off the main thread
 * and for null or blank input.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.klevin.listener.InitializationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KlevinSdkTest {
    /**
     * Records each callback as "ok" or "err <code>", so the order and codes can be compared as one
     * string.
     */
    private final List<String> log = new ArrayList<>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final KlevinSdk sdk = KlevinSdk.getInstance();
    private final InitializationListener l = new InitializationListener() {
        public void onSuccess() { log.add("ok"); }
        public void onError(int code, String m) { log.add("err " + code); }
    };

    private static KlevinConfig config(String appId) {
        return new KlevinConfig.Builder().appId(appId).build();
    }

    /**
     * Waits up to 250 × 20 ms = 5 s. The main looper is idled on each pass so that posted
     * callbacks can run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initOnMainThreadMakesDirsCleansOldApksAndListensOnTheApplication() throws Exception {
        // The SDK is a singleton whose state carries over between tests, so the flag is reset by
        // reflection.
        Field f = KlevinSdk.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.set(sdk, false);
        File apk = new File(ctx.getCacheDir(), "klevin/apk");
        apk.mkdirs();
        for (int i = 0; i < 5; i++) {
            File a = new File(apk, "a" + i + ".apk");
            a.createNewFile();
            // The modification times run from 1,000,000 ms for a0 to 5,000,000 ms for a4, so the
            // two newest files are a3 and a4.
            a.setLastModified(1000000L * (i + 1));
        }
        List<String> onShortLived = new ArrayList<>();
        // Logs the action of any receiver registered through this wrapper. An empty log shows that
        // no registration goes through the context passed to init.
        Context activity = new ContextWrapper(ctx) {
            @Override
            public Intent registerReceiver(BroadcastReceiver r, IntentFilter f) {
                onShortLived.add(f.getAction(0));
                return super.registerReceiver(r, f);
            }
        };
        sdk.init(activity, config("123"), l);
        assertTrue(sdk.isInitialized());
        assertEquals("[]", onShortLived.toString());
        assertTrue(new File(ctx.getFilesDir(), "klevin").isDirectory());
        assertTrue(new File(ctx.getCacheDir(), "klevin/ad").isDirectory());
        // APK cleanup and the OAID finish off the main thread, so the test waits for both.
        await(() -> apk.list().length == 2 && !sdk.getOaid().isEmpty());
        String[] left = apk.list();
        Arrays.sort(left);
        assertEquals("[a3.apk, a4.apk]", Arrays.toString(left));
        // A second init, even with another app id, still calls onSuccess, which gives "[ok, ok]".
        sdk.init(ctx, config("456"), l);
        assertEquals("[ok, ok]", log.toString());
    }

    @Test
    public void rejectsOffMainThreadNullAndInvalidConfig() throws Exception {
        Thread t = new Thread(() -> sdk.init(ctx, config("1"), l));
        t.start();
        t.join();
        sdk.init(null, config("1"), l);
        sdk.init(ctx, null, l);
        sdk.init(ctx, config(" "), l);
        // An off-main-thread call, a null context and a null config each give 1001, while a blank
        // app id gives 1002.
        assertEquals("[err 1001, err 1001, err 1001, err 1002]", log.toString());
    }
}
