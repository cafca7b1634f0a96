/*
 * Keeps one thread pool per name in a static map, creating it on first request or when the stored
 * pool has been shut down. Each pool has three daemon threads named after the pool and an
 * unbounded queue.
 */
package com.sohu.common.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按名称管理线程池，同名任务共用一个线程池
 */
public class ThreadPoolManager {

    private static final int CORE_POOL_SIZE = 3;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final Map<String, ThreadPoolExecutor> sExecutors = new HashMap<String, ThreadPoolExecutor>();

    /**
     * Synchronized so two callers asking for the same name at the same time share one pool instead
     * of creating two.
     */
    public static synchronized ThreadPoolExecutor getExecutor(final String name) {
        ThreadPoolExecutor executor = sExecutors.get(name);
        if (executor == null || executor.isShutdown()) {
            // Core and maximum size are both 3, and with the unbounded queue extra tasks wait in
            // line instead of adding threads.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Threads are named name#1, name#2 and so on, counting up within each
                            // pool.
                            Thread thread = new Thread(r, name + "#" + mCount.getAndIncrement());
                            // Daemon threads do not keep the process alive.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            // Lets even core threads end after 30 idle seconds, so an unused pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            sExecutors.put(name, executor);
        }
        return executor;
    }
}
