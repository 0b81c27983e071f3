package com.didi.security.wireless;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the security component's background work: post() in order on one thread, execute() on a pool. */
public final class SecurityController {
    private static final SecurityController INSTANCE = new SecurityController();

    private final Handler handler;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private SecurityController() {
        HandlerThread t = new HandlerThread("security-controller");
        t.start();
        handler = new Handler(t.getLooper());
    }

    public static SecurityController getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        if (task != null) {
            handler.post(task);
        }
    }

    public void execute(Runnable task) {
        if (task != null) {
            pool.execute(task);
        }
    }
}
