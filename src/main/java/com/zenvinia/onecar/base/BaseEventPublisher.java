package com.zenvinia.onecar.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the missing onecar event bus: listeners subscribe to a category (a string) and
 * receive what is published under it, on the main thread. Sticky events are kept and handed to
 * later sticky subscribers. Lifecycle-bound subscriptions end on ON_DESTROY.
 */
public class BaseEventPublisher {
    private static final String TAG = "BaseEventPublisher";

    /** Listener of one category; the event is what was published (NullEvent when none). */
    public interface OnEventListener<T> {
        void onEvent(String category, T event);
    }

    /** Stands for "no data" in a published event. */
    public static final class NullEvent {
        public static final NullEvent INSTANCE = new NullEvent();

        private NullEvent() {
        }
    }

    /** Handle of one subscription. */
    public static class Subscription {
        private final String category;
        private final OnEventListener listener;

        Subscription(String category, OnEventListener listener) {
            this.category = category;
            this.listener = listener;
        }

        public void unsubscribe() {
            if (category != null && listener != null) {
                getPublisher().unsubscribe(category, listener);
            }
        }

        /**
         * Marks the subscription to end with its owner. Subscriptions made through a presenter are
         * bound to its lifecycle and already end on ON_DESTROY, so this only hands the
         * subscription back.
         */
        public Subscription autoRelease() {
            return this;
        }
    }

    public static final Subscription EMPTY_SUBSCRIPTION = new Subscription(null, null);

    private static final BaseEventPublisher INSTANCE = new BaseEventPublisher();

    private final Map<String, List<Entry>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Entry {
        final OnEventListener listener;
        final Class<?> type;

        Entry(OnEventListener listener, Class<?> type) {
            this.listener = listener;
            this.type = type;
        }
    }

    public static BaseEventPublisher getPublisher() {
        return INSTANCE;
    }

    public static BaseEventPublisher getInstance() {
        return INSTANCE;
    }

    public void publish(String category) {
        publish(category, null);
    }

    public <T> void publish(String category, T event) {
        if (category == null) {
            return;
        }
        final Object data = event == null ? NullEvent.INSTANCE : event;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(category, data);
        } else {
            mainHandler.post(() -> deliver(category, data));
        }
    }

    public void publishEvent(String category) {
        publish(category, null);
    }

    public void post(String category) {
        publish(category, null);
    }

    public void dispatch(String category, Object event) {
        publish(category, event);
    }

    public void publishSticky(String category) {
        publishSticky(category, null);
    }

    public void publishSticky(String category, Object event) {
        if (category == null) {
            return;
        }
        stickyEvents.put(category, event == null ? NullEvent.INSTANCE : event);
        publish(category, event);
    }

    public void removeStickyEvent(String category) {
        if (category != null) {
            stickyEvents.remove(category);
        }
    }

    /** Drops every listener and the sticky event of the category. */
    public void removeEvent(String category) {
        if (category != null) {
            listeners.remove(category);
            stickyEvents.remove(category);
        }
    }

    public Subscription subscribe(String category, OnEventListener listener) {
        return add(category, listener, null);
    }

    public Subscription subscribe(Lifecycle lifecycle, String category, OnEventListener listener) {
        return bind(lifecycle, add(category, listener, null));
    }

    public Subscription subscribeForType(Lifecycle lifecycle, String category, OnEventListener listener, Class<?> type) {
        return bind(lifecycle, add(category, listener, type));
    }

    /** Subscribes and hands over the kept sticky event of the category at once. */
    public Subscription subscribeSticky(String category, OnEventListener listener) {
        Subscription subscription = add(category, listener, null);
        Object sticky = category == null ? null : stickyEvents.get(category);
        if (sticky != null && listener != null) {
            call(category, new Entry(listener, null), sticky);
        }
        return subscription;
    }

    public void unsubscribe(String category, OnEventListener listener) {
        if (category == null || listener == null) {
            return;
        }
        List<Entry> list = listeners.get(category);
        if (list == null) {
            return;
        }
        for (Entry entry : list) {
            if (entry.listener == listener) {
                list.remove(entry);
            }
        }
    }

    /** Drops every listener of the category. */
    public void unsubscribe(String category) {
        if (category != null) {
            listeners.remove(category);
        }
    }

    private Subscription add(String category, OnEventListener listener, Class<?> type) {
        if (category == null || listener == null) {
            return EMPTY_SUBSCRIPTION;
        }
        List<Entry> list = listeners.computeIfAbsent(category, k -> new CopyOnWriteArrayList<>());
        for (Entry entry : list) {
            if (entry.listener == listener) {
                return new Subscription(category, listener);
            }
        }
        list.add(new Entry(listener, type));
        return new Subscription(category, listener);
    }

    private Subscription bind(Lifecycle lifecycle, final Subscription subscription) {
        if (lifecycle == null || subscription == EMPTY_SUBSCRIPTION) {
            return subscription;
        }
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            subscription.unsubscribe();
            return subscription;
        }
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                subscription.unsubscribe();
            }
        });
        return subscription;
    }

    private void deliver(String category, Object data) {
        List<Entry> list = listeners.get(category);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Entry entry : new ArrayList<>(list)) {
            call(category, entry, data);
        }
    }

    @SuppressWarnings("unchecked")
    private void call(String category, Entry entry, Object data) {
        if (entry.type != null && !entry.type.isInstance(data)) {
            return;
        }
        try {
            entry.listener.onEvent(category, data);
        } catch (ClassCastException e) {
            // A listener of another data type than the one published: it is skipped.
            Log.w(TAG, "event " + category + " does not fit its listener", e);
        }
    }
}
