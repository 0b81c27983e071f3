package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * Stands in for the React Native runtime's headless JS task config (no JS engine runs here):
 * the task name, its arguments, the timeout in ms and whether it may run in the foreground.
 */
public class HeadlessJsTaskConfig {
    private final String taskKey;
    private final WritableMap data;
    private final long timeout;
    private final boolean allowedInForeground;

    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
        this.taskKey = taskKey;
        this.data = data;
        this.timeout = timeout;
        this.allowedInForeground = allowedInForeground;
    }

    public String getTaskKey() { return taskKey; }

    public WritableMap getData() { return data; }

    public long getTimeout() { return timeout; }

    public boolean isAllowedInForeground() { return allowedInForeground; }
}
