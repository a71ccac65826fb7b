/*
 * Keeps one shared reporter that periodically sends an online event for the logged-in user. The
 * first reportOnline call starts a repeating timer whose ticks call reportOnline again. Each call
 * fills a reused parameter map with app, device, session and pause data, picks a report URL by
 * environment, and replaces whatever is in the polling queue with one new task. The queue's
 * listener moves on after an HTTP 200 or after five retries, and otherwise retries after a delay
 * derived from the same server-configured interval.
 */
package com.brivania.platform.report;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.polling.FYCPollingQueue;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.manager.SdkStateManager;

import java.util.HashMap;
import java.util.Map;

/** 每隔一段时间上报一次在线
 */
public final class OnlineReportManager {
    private static OnlineReportManager instance;
    /**
     * Null until the first reportOnline; once set, periodic reporting has started and it is not
     * recreated.
     */
    public FYTimer timer;
    public FYCPollingQueue pollingQueue;
    /**
     * A single map reused across reports; each call overwrites the same keys before the map is
     * handed to the new task.
     */
    private Map params;
    private boolean paused;

    /**
     * Each tick runs a full reportOnline, so the timer itself drives every later report.
     */
    private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            //定时上报在线
            reportOnline();
        }

        @Override
        public void onFinish() {

        }
    };

    private FYCPollingQueue.FYCPollingQueueListener pollingListener = new FYCPollingQueue.FYCPollingQueueListener() {
        @Override
        public void response(FYCPollingQueueResponse response) {
            int status = response.getHttpStatus();
            FYCPollingQueueTask task = response.getTask();
            //获取轮询重试次数
            int retryTimes = response.getRetryTimes();

            if (status == 200) {
                //如果状态码为200 ，则调用下一个接口
                pollingQueue.next(task.getTaskId());
            } else {

                // For example, a status of 500 with retryTimes 5 moves to the next task, while
                // retryTimes 4 retries; a null task with a non-200 status always retries.
                if (task != null && retryTimes >= 5){
                    //请求失败，重试次数达到5次
                    pollingQueue.next(task.getTaskId());
                }else {
                    // With a configured interval of "60" the retry delay is 12.
                    pollingQueue.retry(getRetryInterval());
                }
            }
        }
    };

    private OnlineReportManager() {
        // The queue is created and ticked once here, before any task is added.
        pollingQueue = new FYCPollingQueue("FYPTractOnlineReport", pollingListener);
        pollingQueue.tick();
        params = new HashMap();
    }

    public static OnlineReportManager getInstance() {
        if (instance == null) {
            instance = new OnlineReportManager();
        }
        return instance;
    }

    public void reportOnline() {
        //第一次为null
        if (timer == null) {
            // The default of 60 stays when the configured value is missing or not an integer,
            // because Integer.valueOf then throws and the exception is swallowed.
            int interval = 60;
            try {
                String time = FYInitServerConfig.getInstance().getOnlineReportInterval();
                interval = Integer.valueOf(time);
            } catch (Exception e) {
            }
            timer = new FYTimer();
            timer.setIntervalSecond(interval);
            timer.setListener(timerListener);
            timer.start();
        }

        //获取唯一开机id
        String startupId = FYServerConfigManager.getInstance().getStartUpId();

        if (params == null) {
            params = new HashMap();
        }

        String timeStr = FYServerConfigManager.getInstance().getServerTime();

        // The pause flag mirrors SdkStateManager.stopped at the moment of each report, giving "1"
        // when stopped and "0" otherwise.
        paused = SdkStateManager.getInstance().stopped;
        if (paused) {
            params.put("pause", "1");
        } else {
            params.put("pause", "0");
        }

        //游戏传进来的数据版本
        String data_version = FYCoreConfigManager.getInstance().getGameExtra("data_version");

        params.put("event_id", "501");   //事件id
        params.put("app_id", FYPlatConfig.getInstance().getmAppId());  //应用id
        params.put("device_id", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));   //设备id
        params.put("channel_id", FYStringUtils.clearNull(FYPlatConfig.getInstance().getmChannelId()));   //渠道id
        params.put("event_type", "default");  //类型
        params.put("data_version", data_version); //数据版本
        params.put("company_id", FYPlatConfig.getInstance().getCompanyId()); //厂商id
        params.put("sdk_version", "3.3.40.1"); //sdk版本
        params.put("os", "1"); //系统平台
        params.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));   //设备型号
        params.put("up_type", "android_sdk"); //事件产生的端
        params.put("up_source", "1");   //事件产生的源

        params.put("event_time", timeStr);
        params.put("startup_id", startupId); //启动id
        params.put("union_id", FYPLoginUserInfo.getInstance().getUnionId());
        // The session id is the MD5 of the token and is computed even when the token is empty;
        // addTask then drops the report.
        String reportSessionId = FYMD5Utils.md5(FYPLoginUserInfo.getInstance().getToken());
        params.put("session_id", reportSessionId); //会话id
        params.put("user_type", FYPLoginUserInfo.getInstance().getUserType()); //用户类型

        //根据环境选择上报地址
        HostConfigManager hostConfig = HostConfigManager.getInstance();
        // Dev reads "FY_PLATFORM_REPORT_URL" from the dev map and falls back to a fixed dev
        // address when that entry is absent or empty; sit and every other type use fixed
        // addresses. The chosen URL is also stored on the shared HostConfigManager.
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            hostConfig.devUrlMap = FYCUrlService.getInstance().getDevURLMap();
            if (hostConfig.devUrlMap == null) {
                // An empty map keeps the lookup below from failing when no dev map is configured.
                hostConfig.devUrlMap = new HashMap<>();
            }
            String devUrl = hostConfig.devUrlMap.get("FY_PLATFORM_REPORT_URL");
            hostConfig.reportUrl = FYStringUtils.isEmpty(devUrl) ? "http://dev-report.example/ps" : devUrl;
        } else if ("sit".equals(environmentType)) {
            hostConfig.reportUrl = "https://sit-report.example/ps";
        } else {
            hostConfig.reportUrl = "https://report.example/ps";
        }
        String url = hostConfig.reportUrl;

        //添加任务到队列
        this.addTask(params, url);
    }

    /**
     * The checks run in order, and each failing one logs and returns, so a task is queued only
     * when the queue, union id, token, params and URL are all present.
     */
    private void addTask(Map params, String url) {

        if (pollingQueue == null) {
            FYLog.d("queue is null");
            return;
        }

        if (FYStringUtils.isEmpty(FYPLoginUserInfo.getInstance().getUnionId())) {
            FYLog.d("UnionId is null");
            return;
        }

        if (FYStringUtils.isEmpty(FYPLoginUserInfo.getInstance().getToken())) {
            FYLog.d("Token is null");
            return;
        }

        if (params == null) {
            FYLog.d("params is null");
            return;
        }

        if (FYStringUtils.isEmpty(url)) {
            FYLog.d("url is null");
            return;
        }

        String id = FYStringUtils.getRandomUUID();
        FYCPollingQueueTask task = new FYCPollingQueueTask(id, url, params);
        // Clearing first keeps at most the newest report queued; an older report that has not yet
        // been sent is discarded.
        pollingQueue.removeAllTask();
        pollingQueue.addTask(task);
        pollingQueue.tick();
    }

    /**
     * The retry delay is one fifth of the online interval using integer division, so "60" gives 12
     * and "7" gives 1; a missing or invalid value gives 10.
     */
    static int getRetryInterval (){
        int interval = 10;
        try {
            String time = FYInitServerConfig.getInstance().getOnlineReportInterval();
            interval = Integer.valueOf(time) / 5;
        } catch (Exception e) {
        }
        return interval;
    }

}
