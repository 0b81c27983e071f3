package com.didi.beatles.im.manager;

import com.didi.beatles.im.utils.UiThreadHandler;

/**
 * Pulls new messages every POLL_INTERVAL_MS while a message page is shown (start in onResume,
 * stop in onPause).
 */
public final class IMPollingManager {
    private static final long POLL_INTERVAL_MS = 10_000L;
    private static final IMPollingManager INSTANCE = new IMPollingManager();

    private boolean running;
    private boolean queued;
    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            synchronized (IMPollingManager.this) {
                queued = false;
                if (!running) {
                    return;
                }
                queued = true;
            }
            IMManager.getInstance().getMessageModel().pullSingleMessage(-1, 0L, 2);
            UiThreadHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private IMPollingManager() {
    }

    public static IMPollingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        if (!queued) {
            queued = true;
            UiThreadHandler.postDelayed(pull, POLL_INTERVAL_MS);
        }
    }

    public synchronized void stop() {
        running = false;
    }
}
