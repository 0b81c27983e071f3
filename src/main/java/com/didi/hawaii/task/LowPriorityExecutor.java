/*
 * Runs submitted tasks on a bounded thread pool whose threads are named with a running number, and
 * execute simply forwards each command to that pool.
 */
package com.didi.hawaii.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LowPriorityExecutor implements Executor {
    public final Executor mExecutor;

    public LowPriorityExecutor() {
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(final Runnable r) {
                final StringBuilder threadName = new StringBuilder("Hawaii SDK MapTask Low #");
                // The counter starts at 1, so threads are named "#1", "#2" and so on, in creation
                // order.
                threadName.append(threadNumber.getAndIncrement());
                return new Thread(r, threadName.toString());
            }
        };

        // Queued tasks are capped at 20. A standard ThreadPoolExecutor only adds threads beyond
        // the 5 core threads once this queue is full.
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(20);

        // The pool keeps 5 core threads and grows to at most 128. Extra threads are ended after 1
        // idle second. When all 128 threads are busy and 20 tasks wait, DiscardOldestPolicy drops
        // the longest-waiting task to make room for the new one.
        mExecutor = new ThreadPoolExecutor(
                5,
                128,
                1, TimeUnit.SECONDS,
                queue,
                factory,
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
