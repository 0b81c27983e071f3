package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The SDK's one scheduler thread for delayed and repeated work. */
public final class ScheduledTaskObject {
    private static final ScheduledTaskObject INSTANCE = new ScheduledTaskObject();
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Omega-Scheduled"));

    private ScheduledTaskObject() {
    }

    public static ScheduledTaskObject getInstance() {
        return INSTANCE;
    }

    public void start(Runnable task) {
        scheduler.execute(task);
    }

    public ScheduledFuture<?> start(Runnable task, long delayMs) {
        return scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> start(Runnable task, long delayMs, long periodMs) {
        return scheduler.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
