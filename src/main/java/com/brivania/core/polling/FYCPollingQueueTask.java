/*
 * Holds one POST for FYCPollingQueue.
 */
package com.brivania.core.polling;

import java.util.Map;

/** One POST the polling queue sends. */
public class FYCPollingQueueTask {
    /**
     * next(taskId) compares by equals; a task with a null id is never removed by it.
     */
    private final String taskId;
    private final String url;
    private final Map params;

    public FYCPollingQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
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
}
