package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A task that runs its {@link #run()} on the SDK's worker pool when started. */
public abstract class ThreadTaskObject implements Runnable {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedThreadFactory("Omega-Task"));

    public void start() {
        POOL.execute(this);
    }
}
