/*
 * Provides two shared thread pools sized from the processor count, behind a lazily created
 * singleton. Foreground tasks use a pool with CPU+1 core threads. Background tasks use a pool with
 * no core threads, and tasks that overflow it run on the submitting thread. With 4 processors, for
 * example, the foreground pool keeps 5 core threads and each pool can grow to 9 threads.
 */
package com.garvidor.didi.ipcall.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局任务调度器
 */
public final class ScheduleHelper {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger mThreadCounter = new AtomicInteger(1);


        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named "#1", "#2" and so on; only the foreground pool uses this factory,
            // so background threads get default names.
            return new Thread(runnable, "ScheduleHelper, THREAD_FACTORY #" + mThreadCounter.getAndIncrement());
        }

    };

    /**
     * 前台线程池
     * 用于前台任务, 使用{@link LinkedBlockingQueue}作为任务队列, 上限为128
     * 核心线程池数目为{核心数 + 1}, 最大线程池数目为{核心数 * 2 + 1}
     *
     */
    private static final Executor foregroundExecutor = new ThreadPoolExecutor(
            CPU_COUNT + 1, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);

    /**
     * 由调度线程处理拒绝任务
     */
    private static final RejectedExecutionHandler CALLER_RUNS_HANDLER
            = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // Runs the task synchronously on the thread that called execute, so a flooded queue
            // slows that caller, even the main thread, rather than dropping the task.
            runnable.run();
        }
    };

    /**
     * 后台程序线程池
     * 用于后台任务, 使用{@link LinkedBlockingDeque}作为任务队列
     * 核心线程池数目为0, 最大线程池数目为{核心数 * 2 + 1}, 线程存活时间30秒
     * 任务等待队列上限为128, 超过上限的任务由调用线程执行
     *
     */
    private static final ExecutorService backgroundExecutor = new ThreadPoolExecutor(0,
            MAX_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128),
            CALLER_RUNS_HANDLER);

    /**
     * 前台进程调度
     *
     * @param runnable 执行任务
     */
    public final void executeForeground(Runnable runnable) {
        // Uses the pool's default abort policy: with 128 tasks queued and all MAX_POOL_SIZE
        // threads busy, execute throws RejectedExecutionException to the caller.
        foregroundExecutor.execute(runnable);
    }

    /**
     * 后台进程调度
     *
     * @param runnable 执行任务
     */
    public final void executeBackground(Runnable runnable) {
        // With zero core threads, execute starts one worker when none is running and otherwise
        // queues the task; more threads, up to MAX_POOL_SIZE, start only once 128 tasks are
        // waiting.
        backgroundExecutor.execute(runnable);
    }

    /**
     * 单例
     */
    private static final class SingletonHolder {
        static final ScheduleHelper INSTANCE = new ScheduleHelper();
    }

    public static ScheduleHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ScheduleHelper() {

    }
}
