package com.facebook.react.jstasks;

import com.facebook.react.bridge.ReactContext;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the React Native runtime's headless task context (no JS engine runs here).
 * One per ReactContext. startTask hands out an id and tells the listeners the task started; as no
 * JS engine is present to run it, the task then finishes at once and the listeners are told so.
 */
public class HeadlessJsTaskContext {
    private static final Map<ReactContext, HeadlessJsTaskContext> INSTANCES = new WeakHashMap<>();

    private final Set<HeadlessJsTaskEventListener> listeners = new CopyOnWriteArraySet<>();
    private final AtomicInteger lastTaskId = new AtomicInteger(0);

    public static synchronized HeadlessJsTaskContext getInstance(ReactContext context) {
        HeadlessJsTaskContext ctx = INSTANCES.get(context);
        if (ctx == null) {
            ctx = new HeadlessJsTaskContext();
            INSTANCES.put(context, ctx);
        }
        return ctx;
    }

    public void addTaskEventListener(HeadlessJsTaskEventListener listener) {
        listeners.add(listener);
    }

    public void removeTaskEventListener(HeadlessJsTaskEventListener listener) {
        listeners.remove(listener);
    }

    public int startTask(HeadlessJsTaskConfig config) {
        int id = lastTaskId.incrementAndGet();
        for (HeadlessJsTaskEventListener l : listeners) {
            l.onHeadlessJsTaskStart(id);
        }
        for (HeadlessJsTaskEventListener l : listeners) {
            l.onHeadlessJsTaskFinish(id);
        }
        return id;
    }
}
