/*
 * Holds a request with a failure count. getMap flattens it to strings, with params as JSON text,
 * and getTask rebuilds a task from such a map.
 */
package com.brivania.core.queue;

import com.brivania.core.utils.FYJSONUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A stored request: getMap() gives the text map that getTask(map) turns back into the task. */
public class FYRequestQueueTask {
    private final String taskId;
    private final String url;
    private final Map params;
    private int failureTimes;

    public FYRequestQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        // A null params becomes an empty map, so getMap always has something to turn into JSON.
        this.params = params == null ? new HashMap() : params;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    /**
     * failureTimes is written as decimal text, for example 3 becomes "3", which getTask parses
     * back.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("url", url);
        map.put("params", new JSONObject(params).toString());
        map.put("failureTimes", String.valueOf(failureTimes));
        return map;
    }

    public static FYRequestQueueTask getTask(Map map) {
        // Each value must be a String or null, or the cast throws.
        FYRequestQueueTask t = new FYRequestQueueTask((String) map.get("taskId"), (String) map.get("url"),
                FYJSONUtils.jsonToMap((String) map.get("params")));
        try {
            // A missing count gives String.valueOf(null), which is "null"; it fails to parse and
            // the count falls back to 0.
            t.failureTimes = Integer.parseInt(String.valueOf(map.get("failureTimes")));
        } catch (NumberFormatException e) {
            t.failureTimes = 0;
        }
        return t;
    }
}
