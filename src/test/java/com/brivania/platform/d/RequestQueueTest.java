/*
 * Drives RequestQueue's retry schedule by hand. A task for "/none" is put under the same built key
 * in cacheList and taskMap, running is set, and scheduleNext starts the loop. Each failed send
 * reaches the callback with ok false. Sends 1 to 11 come ten seconds apart and sends 12 to 16
 * twenty seconds apart. After the sixteenth failure the key leaves cacheList and the queue stops
 * running.
 */
package com.brivania.platform.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.GameHarness;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYSignUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RequestQueueTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Test
    public void aFailingTaskIsRetriedTenTimesAt10sFiveAt20sThenDropped() {
        List<Boolean> results = new CopyOnWriteArrayList<>();
        RequestQueue q = new RequestQueue("t", (ok, body) -> results.add(ok));
        Map<String, String> p = new HashMap<>();
        p.put("app_id", APP_ID);
        // The sign is computed before it is added, over app_id alone.
        p.put("sign", FYSignUtils.sign(p, APP_KEY));
        // The same buildKey("1") is used in both collections, so the queue finds the task by its
        // key.
        q.cacheList.add(q.buildKey("1"));
        q.taskMap.put(q.buildKey("1"), new FYRequestQueueTask("1", server.baseUrl() + "/none", p));
        q.running = true;
        q.scheduleNext();
        for (int n = 1; n <= 16; n++) {
            // For n up to 11 it waits 9 s then 1 s; after that 19 s then 1 s, and the nth send
            // happens on that last second.
            ShadowLooper.idleMainLooper(n <= 11 ? 9 : 19, TimeUnit.SECONDS);
            assertEquals(n - 1, server.count("/none"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int sent = n;
            await(() -> results.size() == sent);
        }
        assertFalse(results.contains(true));
        assertTrue(q.cacheList.isEmpty());
        // Ten more seconds after the drop are enough for running to turn false.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(q.running);
    }
}
