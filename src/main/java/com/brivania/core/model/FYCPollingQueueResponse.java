/*
 * Carries the result of one send from FYCPollingQueue to its listener.
 */
package com.brivania.core.model;

import com.brivania.core.polling.FYCPollingQueueTask;

/** What the polling queue tells its listener after one send. */
public class FYCPollingQueueResponse {
    /**
     * -1 when no answer came.
     */
    private final int httpStatus;
    private final FYCPollingQueueTask task;
    /**
     * Retries made before this send, 0 on the first try.
     */
    private final int retryTimes;

    public FYCPollingQueueResponse(int httpStatus, FYCPollingQueueTask task, int retryTimes) {
        this.httpStatus = httpStatus;
        this.task = task;
        this.retryTimes = retryTimes;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public FYCPollingQueueTask getTask() {
        return task;
    }

    public int getRetryTimes() {
        return retryTimes;
    }
}
