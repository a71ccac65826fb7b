package com.brivania.core.volley;

import static org.junit.Assert.*;

import android.os.Looper;
import com.brivania.GameHarness;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYSignUtils;
import java.util.*;
import org.junit.Test;

public class FYVolleyTest extends GameHarness {
    @Override
    protected boolean initOnStart() {
        return false;
    }

    private List<Object> call(int method, String url) {
        List<Object> r = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        p.put("app_id", APP_ID); p.put("k", "中 &"); p.put("sign", FYSignUtils.sign(p, APP_KEY));
        new FYVolley(method).request(url, p, (ok, body, map) -> {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            r.add(ok); r.add(body); r.add(new FYNetErrorResponse(map, true).getDataValue());
        });
        await(() -> !r.isEmpty());
        return r;
    }

    @Test
    public void answersOnMainThreadAndFailuresGiveTheErrorText() {
        assertEquals(true, call(0, server.baseUrl() + "/ps").get(0));
        assertEquals("中 &", server.lastParams("/ps").get("k"));
        List<Object> r = call(1, server.baseUrl() + "/missing");
        assertEquals(false, r.get(0));
        assertEquals("中 &", server.lastParams("/missing").get("k"));
        assertEquals("网络异常，请稍后重试 (404)", r.get(2));
        assertEquals("网络异常，请稍后重试", new FYNetErrorResponse(new HashMap(), false).getDataValue());
        r = call(0, "http://127.0.0.1:1/x");
        assertEquals(Arrays.asList(false, "", "网络异常，请稍后重试 (-1)"), r);
    }
}
