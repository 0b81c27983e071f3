package com.zenvinia.sdk.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for the missing staged start-up scheduler com.zenvinia.sdk.common.task.TaskSchedulerImpl:
 * a task given with priority p runs on the main thread once the stage ("pool size", raised by
 * setPoolSize as start-up goes on: 1, 4, 16) or a dispatched event reaches p; until then it waits.
 */
final class TaskSchedulerImpl extends TaskScheduler {
    private final List<TaskInfo> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    @Override
    public void setPoolSize(int size) {
        List<TaskInfo> ready;
        synchronized (waiting) {
            // A stage once reached stays (a business context switch sets 4 after start-up's 16).
            poolSize = Math.max(poolSize, size);
            ready = takeReady(poolSize);
        }
        post(ready);
    }

    @Override
    public void execute(Runnable task, int priority) {
        if (task == null) {
            return;
        }
        synchronized (waiting) {
            if (stopped) {
                return;
            }
            if (priority > poolSize) {
                waiting.add(new TaskInfo(task, priority, true));
                return;
            }
        }
        mainHandler.post(task);
    }

    @Override
    public void dispatchEvent(int event) {
        List<TaskInfo> ready;
        synchronized (waiting) {
            ready = takeReady(event);
        }
        post(ready);
    }

    @Override
    public void stop() {
        synchronized (waiting) {
            stopped = true;
            waiting.clear();
            resetPoolSize();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    private List<TaskInfo> takeReady(int level) {
        List<TaskInfo> ready = new ArrayList<>();
        for (Iterator<TaskInfo> it = waiting.iterator(); it.hasNext(); ) {
            TaskInfo info = it.next();
            if (info.enabled && info.priority <= level) {
                ready.add(info);
                it.remove();
            }
        }
        return ready;
    }

    private void post(List<TaskInfo> ready) {
        for (TaskInfo info : ready) {
            mainHandler.post(info.task);
        }
    }
}
