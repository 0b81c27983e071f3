package com.facebook.react.jstasks;

/**
 * Stands in for the React Native runtime's headless task listener (no JS engine runs here).
 */
public interface HeadlessJsTaskEventListener {
    void onHeadlessJsTaskStart(int taskId);

    void onHeadlessJsTaskFinish(int taskId);
}
