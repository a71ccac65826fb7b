package com.brivania.core.polling;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.utils.FYLog;
import com.brivania.core.volley.FYVolley;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A named queue that POSTs its tasks one at a time. After each send the listener hears the HTTP
 * status (-1 when no answer came), the task and how often it has been retried; the listener then
 * calls next(taskId) to drop it and go on, or retry(seconds) to send the head again later.
 */
public class FYCPollingQueue {
    public interface FYCPollingQueueListener {
        void response(FYCPollingQueueResponse response);
    }

    private final String name;
    private final FYCPollingQueueListener listener;
    private final LinkedList<FYCPollingQueueTask> tasks = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FYVolley volley = new FYVolley(FYVolley.POST);
    private FYCPollingQueueTask sent;
    private int retryTimes;
    private boolean busy;

    public FYCPollingQueue(String name, FYCPollingQueueListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public synchronized void addTask(FYCPollingQueueTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    public synchronized void removeAllTask() {
        tasks.clear();
    }

    /** Sends the head task unless a send or a retry is pending or the queue is empty. */
    public void tick() {
        final FYCPollingQueueTask task;
        final int tries;
        synchronized (this) {
            if (busy || tasks.isEmpty()) {
                return;
            }
            busy = true;
            task = tasks.getFirst();
            if (task != sent) {
                retryTimes = 0;
            }
            sent = task;
            tries = retryTimes;
        }
        FYLog.d(name + " send " + task.getTaskId() + " try " + tries);
        volley.request(task.getUrl(), task.getParams(), (success, body, map) -> {
            Object code = map.get("statusCode");
            int status = code instanceof Integer ? (Integer) code : -1;
            if (listener != null) {
                listener.response(new FYCPollingQueueResponse(status, task, tries));
            }
        });
    }

    /** Drops the task and sends the next one. */
    public void next(String taskId) {
        synchronized (this) {
            for (Iterator<FYCPollingQueueTask> it = tasks.iterator(); it.hasNext(); ) {
                FYCPollingQueueTask t = it.next();
                if (t.getTaskId() != null && t.getTaskId().equals(taskId)) {
                    it.remove();
                }
            }
            busy = false;
        }
        tick();
    }

    /** Sends the head task again after the given seconds. */
    public void retry(int seconds) {
        synchronized (this) {
            retryTimes++;
        }
        handler.postDelayed(() -> {
            synchronized (FYCPollingQueue.this) {
                busy = false;
            }
            tick();
        }, Math.max(0, seconds) * 1000L);
    }
}
