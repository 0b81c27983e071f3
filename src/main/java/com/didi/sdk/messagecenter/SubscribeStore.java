/*
 * Keeps two indexes of subscriptions: one from message class to its list of listener adapters, and
 * one from subscriber to the classes it subscribed to. add updates both indexes, and each removal
 * path releases every adapter it takes out of a list. The public methods shown synchronize on the
 * store, and the adapter lists are CopyOnWriteArrayList, so a loop over one is not disturbed by
 * removals.
 */
package com.didi.sdk.messagecenter;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.messagecenter.adapter.PushListenerAdapter;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息订阅器
 */
class SubscribeStore implements IStore {

    private final Map<Class<? extends PushMessage>, CopyOnWriteArrayList<PushListenerAdapter>> subscriptionsByType;
    /**
     * A class appears once for each subscription added, so a subscriber with two topics for one
     * class lists that class twice.
     */
    private final Map<Object, List<Class<? extends PushMessage>>> subscriptionOwners;

    public SubscribeStore() {
        // subscriber接收到的消息类型(topic)
        subscriptionsByType = new HashMap<>();
        // 每个subscriber的消息类型(topic)列表, 方便取消订阅的时候知道哪些订阅被删除
        subscriptionOwners = new HashMap<>();
    }

    @Override
    public final synchronized void add(Object subscriber, Subscription subscription) {
        Class<? extends PushMessage> type = subscription.eventType;

        // 存储每个topic对应的所有subscriber
        CopyOnWriteArrayList<PushListenerAdapter> listeners = subscriptionsByType.get(type);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            subscriptionsByType.put(type, listeners);
        }

        // A new adapter is appended on every call; nothing checks for an existing subscription
        // with the same subscriber and type.
        listeners.add(new PushListenerAdapter(subscription));

        // 存储subscriber消费的所有topic
        List<Class<? extends PushMessage>> eventTypes = subscriptionOwners.get(subscriber);
        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
            subscriptionOwners.put(subscriber, eventTypes);
        }
        eventTypes.add(type);
    }

    /**
     * Removes every adapter of subscriber from each class it lists, drops its entry and returns
     * true; a subscriber with no entry is logged as a warning and gives false.
     */
    @Override
    public final synchronized boolean contains(Object subscriber) {
        List<Class<? extends PushMessage>> subscribedTypes = subscriptionOwners.get(subscriber);
        if (subscribedTypes != null) {
            // A class listed twice does no harm here, because the second pass finds no adapters
            // left to remove.
            for (Class<?> eventType : subscribedTypes) {
                removeAdaptersFor(subscriber, eventType);
            }
            subscriptionOwners.remove(subscriber);
            return true;
        } else {
            SystemUtils.log(Log.WARN, "MessageCenter",
                    "Subscriber to unregister was not registered :" + subscriber.getClass(), null);
            return false;
        }
    }

    /**
     * Only updates subscriptionsByType, not subscriptionOwners!
     */
    private void removeAdaptersFor(Object subscriber, Class<?> eventType) {
        List<PushListenerAdapter> adapters = subscriptionsByType.get(eventType);
        if (adapters != null) {
            // Both i and size step back after a removal, so the element that shifted into slot i
            // is checked next. With three adapters where the first two match, i is 0 on all three
            // checks while size goes 3, 2, 1.
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                PushListenerAdapter adapter = adapters.get(i);
                // The comparison is by identity, so only the very same subscriber object matches,
                // not an equal one.
                if (adapter.subscription != null && adapter.subscription.subscriber == subscriber) {
                    adapters.remove(i);
                    adapter.release();
                    i--;
                    size--;
                }
            }
        }
    }

    /** Removes every subscription whose handler is handler. */
    public final synchronized boolean removeHandler(Object handler) {
        boolean removed = false;
        // Every class's list is scanned because neither map is keyed by handler; removing from a
        // copy-on-write list inside its own for-each loop works because the loop walks a snapshot.
        for (List<PushListenerAdapter> adapters : subscriptionsByType.values()) {
            for (PushListenerAdapter adapter : adapters) {
                if (adapter.subscription != null && adapter.subscription.handler == handler) {
                    adapters.remove(adapter);
                    adapter.release();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** Removes the subscriptions of subscriber to messages of type; its other types stay. */
    public final synchronized void remove(Object subscriber, Class<?> type) {
        // Adapters are removed first. Then one occurrence of type leaves the owner's list, and an
        // emptied list removes the owner.
        removeAdaptersFor(subscriber, type);
        List<Class<? extends PushMessage>> types = subscriptionOwners.get(subscriber);
        if (types != null) {
            types.remove(type);
            if (types.isEmpty()) {
                subscriptionOwners.remove(subscriber);
            }
        }
    }

    /** Removes every subscription to messages of type. */
    public final synchronized void removeType(Class<?> type) {
        // Because the whole list is taken out of the map, later messages of this class find no
        // adapters at all.
        List<PushListenerAdapter> adapters = subscriptionsByType.remove(type);
        if (adapters != null) {
            for (PushListenerAdapter adapter : adapters) {
                adapter.release();
            }
        }
        // Every owner's list is visited, since any subscriber may list this class.
        for (List<Class<? extends PushMessage>> types : subscriptionOwners.values()) {
            types.remove(type);
        }
    }
}
