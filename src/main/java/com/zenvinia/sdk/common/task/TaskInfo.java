package com.zenvinia.sdk.common.task;

class TaskInfo {
    Runnable task;
    int priority;
    boolean enabled;

    TaskInfo(Runnable task, int priority, boolean enabled) {
        this.task = task;
        this.priority = priority;
        // Every instance starts with the enabled state given by the argument.
        this.enabled = enabled;
    }
}
