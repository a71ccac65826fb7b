package com.brivania.core.polling;

import static org.junit.Assert.assertEquals;

import com.brivania.GameHarness;
import com.brivania.core.utils.FYSignUtils;
import java.util.*;
import org.junit.Test;

public class FYCPollingQueueTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    @Test
    public void failedTaskIsRetriedWithGrowingCountUntilNextMovesOn() {
        List<String> log = new ArrayList<>();
        FYCPollingQueue[] q = new FYCPollingQueue[1];
        q[0] = new FYCPollingQueue("t", r -> {
            log.add(r.getTask().getTaskId() + ":" + r.getHttpStatus() + ":" + r.getRetryTimes());
            if (r.getHttpStatus() == 200 || r.getRetryTimes() >= 2) q[0].next(r.getTask().getTaskId());
            else q[0].retry(0);
        });
        Map<String, String> p = new HashMap<>();
        p.put("app_id", APP_ID); p.put("event_id", "e"); p.put("sign", FYSignUtils.sign(p, APP_KEY));
        q[0].addTask(new FYCPollingQueueTask("a", server.baseUrl() + "/missing", p));
        q[0].addTask(new FYCPollingQueueTask("b", server.baseUrl() + "/ps", p));
        q[0].tick();
        q[0].tick();
        await(() -> log.size() >= 4);
        assertEquals(Arrays.asList("a:404:0", "a:404:1", "a:404:2", "b:200:0"), log);
        assertEquals(3, server.count("/missing"));
        assertEquals("e", server.lastParams("/ps").get("event_id"));
    }
}
