package com.zenvinia.sdk.common.task;

public abstract class TaskScheduler {

    private static volatile TaskScheduler sTaskSchedulerInstance;

    public static TaskScheduler getInstance() {
        if (sTaskSchedulerInstance == null) {
            // The volatile field and the second check inside the lock ensure only one instance is
            // created and published fully built.
            synchronized (TaskScheduler.class) {
                if (sTaskSchedulerInstance == null) {
                    sTaskSchedulerInstance = new TaskSchedulerImpl();
                }
            }
        }
        return sTaskSchedulerInstance;
    }

    /** The shared scheduler (same as getInstance). */
    public static TaskScheduler getDefault() {
        return getInstance();
    }

    /** Runs the task on the main thread after delayMillis (16 ms is about one frame). */
    public void scheduleUiTask(Runnable task, long delayMillis) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * The default pool size is 1, and resetPoolSize restores it.
     */
    protected int poolSize = 1;

    protected final void resetPoolSize() {
        poolSize = 1;
    }

    public abstract void setPoolSize(int paramInt);

    public abstract void execute(Runnable task, int priority);

    public abstract void stop();

    /** Runs the queued tasks that wait for this event (or an earlier stage). */
    public abstract void dispatchEvent(int event);
}
