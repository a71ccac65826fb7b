/*
 * Drives a reward-video mediation container under Robolectric and checks the status codes it
 * reports through its callback. Setup initialises the app singleton and gives the combine config
 * an app id and key. It sets a server config with two placements: p1 with an ap_id and p2 with an
 * empty object. The callback appends each response to log as status, placement_id and message, so
 * the tests compare whole call sequences as one string. Idling the main looper lets callbacks that
 * the container posts run before each assertion.
 */
package com.brivania.admediation.third;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYADCombineConfigManager;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.core.base.FYAPP;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYADMediationContainerTest {
    private final List<String> log = new ArrayList<>();
    private final FYADMediationContainer c = new FYADMediationContainer();

    @Before
    public void host() throws Exception {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        // A host activity is built and set up so that a live activity exists before the
        // container's onCreate and doInit run.
        Robolectric.buildActivity(Activity.class).setup();
        Map<String, String> extra = new HashMap<>();
        extra.put("app_id", "a1");
        extra.put("app_key", "k1");
        FYADCombineConfigManager.getInstance().setADExtra(extra);
        // p2 has no ap_id, and the second test shows that loading it fails with a 3001 "placement
        // id is empty" message.
        FYAMServerConfigManager.getInstance().setConfig(new JSONObject("{\"p1\":{\"ap_id\":\"b1\"},\"p2\":{}}"));
        c.setCallback(new FYADMediation.FYADMediationContainerCallback() {
            public void fyamInitCallback(FYAMResponse r) { log.add("init " + r.getStatus()); }
            public void fyamRewardCallback(FYAMResponse r) { log.add(r.getStatus() + " " + r.getDataValue("placement_id") + " " + r.getMessage()); }
        });
        // onCreate comes before doInit, and doInit's callback puts "init 210101" first in both
        // tests' expected logs.
        c.onCreate();
        c.doInit(new FYAMInitInfo());
    }

    private static FYAMInfo at(String id) {
        FYAMInfo i = new FYAMInfo();
        i.setPlacementId(id);
        return i;
    }

    @Test
    public void loadsAndShowsARewardVideo() {
        // "zz" has no entry in the server config, so it fails with 210206 and a message, while p1
        // goes on to load.
        c.loadReward(at("zz"));
        c.loadReward(at("p1"));
        ShadowLooper.idleMainLooper();
        assertEquals("1", c.isRewardLoad(at("p1")));
        c.showReward(at("p1"));
        ShadowLooper.idleMainLooper();
        // The looper is idled a second time because the show's callbacks arrive in a chain, each
        // posted from the previous one.
        ShadowLooper.idleMainLooper();
        assertEquals("[init 210101, 210206 zz 未找到匹配的广告ID, 210207 p1 , 210205 p1 , 210201 p1 , 210204 p1 , 210207 p1 ]", log.toString());
        // The placement still reports loaded after being shown.
        assertEquals("1", c.isRewardLoad(at("p1")));
    }

    @Test
    public void notReadyFailedOrUnknownIsNotLoaded() {
        // Showing before any load gives 210202 with the message "isAdReady false".
        c.showReward(at("p1"));
        c.loadReward(at("p1"));
        // This reads "0" straight after loadReward because the load result has not run on the main
        // looper yet.
        assertEquals("0", c.isRewardLoad(at("p1")));
        c.showReward(at("p1"));
        ShadowLooper.idleMainLooper();
        assertEquals("[init 210101, 210202 p1 isAdReady false, 210207 p1 , 210207 p1 ]", log.toString());
        c.loadReward(at("p2"));
        ShadowLooper.idleMainLooper();
        // Index 4 is the first entry after the four asserted just above, so it is p2's load
        // result.
        assertEquals("210206 p2 code:[ 3001 ]desc:[ placement id is empty ]", log.get(4));
        assertEquals("0", c.isRewardLoad(at("p2")));
        assertEquals("0", c.isRewardLoad(at("p1")));
        assertEquals("0", c.isRewardLoad(at("zz")));
    }
}
