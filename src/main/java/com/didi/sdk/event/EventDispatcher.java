/*
 * Public front for EventDispatcherImpl. post and register forward to it, and register defaults the
 * priority to 0. isRegistered and unregister read and edit the impl's maps while holding its lock.
 * typesBySubscriber maps each subscriber to its event types, and subscriptionsByEventType maps
 * each event type to its subscriptions.
 */
package com.didi.sdk.event;

import com.didi.sdk.apm.SystemUtils;

import java.util.List;

public class EventDispatcher {

    private EventDispatcherImpl dispatcher = new EventDispatcherImpl();

    public boolean isRegistered(Object subscriber) {
        EventDispatcherImpl dispatcher = this.dispatcher;
        synchronized (dispatcher) {
            return dispatcher.typesBySubscriber.containsKey(subscriber);
        }
    }

    public void post(Event event) {
        dispatcher.post(event);
    }

    public void register(Object subscriber) {
        dispatcher.register(subscriber, 0);
    }

    public void register(Object subscriber, int priority) {
        dispatcher.register(subscriber, priority);
    }

    public void unregister(Object subscriber) {
        /*
         * 这里需要注意 subscriptionsByEventType 和 typesBySubscriber 之间的区别
         */
        EventDispatcherImpl dispatcher = this.dispatcher;
        synchronized (dispatcher) {
            // The subscriber's own type list limits the search to the subscription lists that can
            // hold it, instead of scanning every event type.
            List<Class<?>> subscribedTypes = dispatcher.typesBySubscriber.get(subscriber);
            if (subscribedTypes != null) {
                for (Class<?> eventType : subscribedTypes) {
                    List<Subscription> subscriptions = dispatcher.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = subscriptions.get(i);
                            if (subscription.subscriber == subscriber) {
                                subscription.active = false;

                                subscriptions.remove(i);
                                // Stepping i and size back after a removal re-checks the element
                                // that shifted into slot i. For example, removing index 1 of 3
                                // makes the old index 2 the next one checked, now at index 1.
                                i--;
                                size--;
                            }
                        }
                    }
                }
                dispatcher.typesBySubscriber.remove(subscriber);
            } else {
                // Unregistering an object that was never registered, or unregistering twice, only
                // logs at level 5.
                SystemUtils.log(5, EventDispatcherImpl.TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass(), null);
            }
        }
    }

}
