// Stand-in for the ad SDK's worker pool: two daemon threads.
package com.tencent.klevin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();
    private final ExecutorService pool = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "klevin-pool");
            t.setDaemon(true);
            return t;
        }
    });

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
