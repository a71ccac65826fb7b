/*
 * A persistent queue of report requests. Task ids are kept in order in storage under a
 * namespace-prefixed list key, and each task's map is stored under its own id. The constructor
 * loads both back into cacheList and taskMap. Each scheduleNext call posts a delayed run on the
 * main looper that takes the head task and sends it through FYVolley. On success the task is
 * removed and the retry state reset. On failure the shared failure count grows: after 10 failures
 * the delay lengthens, and after 15 the task is dropped. After every response the next run is
 * scheduled, and the chain stops, setting running to false, once no task is left. List, map and
 * storage changes share a lock on the queue object.
 */
package com.brivania.platform.d;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于维护的游戏数据上报队列
 */
public final class RequestQueue {

    /**
     * Prefix that buildKey puts in front of every storage key, so queues with different namespaces
     * keep separate lists.
     */
    private String namespace;
    /**
     * When non-empty, restoreCache reads task maps with getDecryptMap instead of getMap.
     */
    public String encryptKey;

    /**
     * Cleared by the scheduled run when nextTask finds nothing left.
     */
    public boolean running;
    /**
     * Failure count shared by all tasks. Any success or any drop sets it back to 0.
     */
    int failureCount;
    /**
     * Delay before each scheduled run: 10000 ms normally, 20000 ms from the 11th failure until the
     * next reset.
     */
    int retryDelayMs;
    FYVolley volley;
    /**
     * Ordered task ids; index 0 is always the next one sent.
     */
    public ArrayList<String> cacheList;
    public Map<String, FYRequestQueueTask> taskMap;
    public FYStorageUtils storage;
    RequestQueueListener listener;

    public RequestQueue(String namespace, RequestQueueListener listener) {
        this.namespace = namespace;
        this.encryptKey = null;
        this.listener = listener;
        cacheList = new ArrayList<>();
        taskMap = new HashMap<>();
        running = false;
        retryDelayMs = 10000; // 10 seconds retry delay
        failureCount = 0;
        volley = new FYVolley(FYVolley.GET);
        storage = new FYStorageUtils();
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs while encryptKey is still null, so the restore always takes the plain getMap
        // branch.
        restoreCache(buildKey("FYP_INIT_REQUEST_QUEUE_LIST"));
    }


    /**
     * For example, namespace "report" and "FYP_INIT_REQUEST_QUEUE_LIST" give
     * "report_FYP_INIT_REQUEST_QUEUE_LIST".
     */
    public final String buildKey(String keyname) {
        return namespace + "_" + keyname;
    }

    /**
     * 恢复缓存到队列
     */
    private void restoreCache(String keyname) {
        List<String> taskIds = null;
        try {
            // A storage error is printed and treated as an empty saved list.
            taskIds = storage.getList(keyname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }

        // Every id is queued, even one whose map later turns out empty. nextTask removes such ids
        // when they reach the head.
        cacheList.addAll(taskIds);

        for (String taskId : taskIds) {
            Map map = null;
            if (FYStringUtils.isEmpty(encryptKey)) {
                map = storage.getMap(taskId);
            } else {
                map = storage.getDecryptMap(taskId, encryptKey);
            }

            if (map == null || map.isEmpty()) {
                continue;
            }

            taskMap.put(taskId, FYRequestQueueTask.getTask(map));
        }

        FYLog.d("flag:" + namespace + ">>cacheList:" + cacheList);
        FYLog.d("flag:" + namespace + ">>cacheMap:" + taskMap);
    }


    /**
     * Removes the id from memory and from both storage records under one lock, so the saved list
     * stays in step with cacheList.
     */
    final void removeTask(String flagTaskId) {
        // An empty id is only logged; nothing is removed.
        if (FYStringUtils.isEmpty(flagTaskId)) {
            FYLog.i("flagTaskId empty");
            return;
        }
        synchronized (this) { // lock

            // remove
            cacheList.remove(flagTaskId);
            taskMap.remove(flagTaskId);

            // local storage
            storage.removeListItem(buildKey("FYP_INIT_REQUEST_QUEUE_LIST"), flagTaskId); // storage
            // list
            storage.removeValue(flagTaskId); // storage item
        }

    }

    /**
     * 获取下一个数据上报的任务，在获取的同时完成对缓存记录的修改，注意，一定要保持缓存记录是同步的
     */
    final FYRequestQueueTask nextTask() {
        // Loops past ids that have no task data. For example, with cacheList [a, b] and only b in
        // taskMap, it removes a and returns b's task.
        while (true) {
            String nextFlagId;
            FYRequestQueueTask task;
            synchronized (this) {
                if (cacheList.isEmpty()) {
                    return null;
                }

                nextFlagId = cacheList.get(0);
                // An empty id at the head returns null without removing it, which ends the current
                // run.
                if (FYStringUtils.isEmpty(nextFlagId)) {
                    return null;
                }

                task = taskMap.get(nextFlagId);
            }
            // The task is returned but left in the queue, so it stays at the head and is resent
            // until it succeeds or is dropped.
            if (task != null) {
                return task;
            }
            // 没有任务数据的记录直接移除，继续取下一条
            removeTask(nextFlagId);
        }
    }


    private Handler mainHandler;

    public interface RequestQueueListener {
        void onResult(boolean isSuccess, String response);
    }

    /**
     * Puts back the counters used after a success or a drop: 0 failures and a 10-second delay.
     */
    final void resetRetryState() {
        failureCount = 0;
        retryDelayMs = 10000;
    }

    /**
     * Each call posts one delayed run. Because every response posts the next run, one call keeps
     * the chain going until the queue is empty.
     */
    public final void scheduleNext() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final FYRequestQueueTask task = nextTask();
                if (task == null) {
                    running = false;
                    return;
                }
                RequestQueue queue = RequestQueue.this;
                // The request uses the GET method chosen when volley was built in the constructor.
                queue.volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean isSuccess,
                                           String response, Map headers) {
                        if (isSuccess) {
                            // 数据上报成功了，从队列中移除本条task
                            queue.removeTask(queue.buildKey(task.getTaskId()));
                            queue.resetRetryState();
                        } else {
                            String qkey = queue.buildKey(task.getTaskId());
                            // Trace: failures 1 to 10 keep 10000 ms; the 11th switches to 20000
                            // ms; the 16th drops the task and resets both counters.
                            queue.failureCount += 1;
                            if (queue.failureCount > 10) {
                                // 如果10次数据上报失败了，就把间隔时间设置为更长
                                queue.retryDelayMs = 20000; // 20 秒
                            }
                            if (queue.failureCount > 15) {
                                // 如果超过了15 次的失败了，就从队列移除
                                queue.removeTask(qkey);
                                queue.resetRetryState();
                            }
                        }

                        // 通知监听者上报结果
                        if (queue.listener != null) {
                            // 记录下失败的次数
                            task.setFailureTimes(queue.failureCount);
                            // The failure count recorded on the task is already 0 after a success
                            // or a drop, because the reset runs first.
                            queue.listener.onResult(isSuccess, response);
                        }
                        // 在每次请求失败或者成功的情况下都触发下一次的请求
                        queue.scheduleNext();
                    }
                });
            }
        }, retryDelayMs);


    }


}
