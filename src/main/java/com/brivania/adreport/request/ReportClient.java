/*
 * Builds a signed post for each ad event and queues it on one FYCPollingQueue, whose listener
 * decides after each send whether to move on or retry.
 */
package com.brivania.adreport.request;

import android.webkit.URLUtil;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.polling.FYCPollingQueue;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Signs ad events and posts them one at a time through a polling queue. A failed post is retried
 * every 10 seconds, 5 times at most. A URL without a host goes to the ad-report host.
 */
public final class ReportClient {
    /**
     * The listener made in the constructor calls back into this field, so it must be set before
     * any task is added.
     */
    public FYCPollingQueue startQueue;

    public ReportClient() {
        startQueue = new FYCPollingQueue("FYADReportEvent", new FYCPollingQueue.FYCPollingQueueListener() {
            @Override
            public void response(FYCPollingQueueResponse response) {
                FYCPollingQueueTask task = response.getTask();
                // retryTimes counts earlier retries: a post that always fails is sent with tries 0
                // through 5, and the sixth failed answer drops it.
                if (task != null && (response.getHttpStatus() == 200 || response.getRetryTimes() >= 5)) {
                    startQueue.next(task.getTaskId());
                } else {
                    // Keeps the head task and sends it again in 10 seconds.
                    startQueue.retry(10);
                }
            }
        });
    }

    public String sign(Map map, String appKey) {
        return FYSignUtils.sign(map, appKey);
    }

    public void send(Map map, String url, String appKey) {
        // A value that is not an http or https URL is taken as a path; for example "/event"
        // becomes getHost() + "/event".
        if (!URLUtil.isNetworkUrl(url)) {
            url = getHost() + FYStringUtils.clearNull(url);
        }
        // The nonce and timestamp go in before sign() runs, so the signature covers them; the
        // caller's map gains all three keys.
        map.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
        map.put("timestamp", FYServerConfigManager.getInstance().getServerTime());
        map.put("sign", sign(map, appKey));
        // A fresh task id lets next(taskId) remove only this task; tick starts sending unless a
        // send or retry is already pending.
        startQueue.addTask(new FYCPollingQueueTask(FYStringUtils.getRandomUUID(), url, map));
        startQueue.tick();
    }

    static String getHost() {
        // In dev the host is FY_ADREPORT_URL from the dev map, or "" if the map is null.
        if ("dev".equals(FYCUrlService.getInstance().getEnvironmentType())) {
            Map<String, String> devMap = FYCUrlService.getInstance().getDevURLMap();
            return devMap == null ? "" : FYStringUtils.clearNull(devMap.get("FY_ADREPORT_URL"));
        }
        return "https://adreport.example.com";
    }
}
