/*
 * Process-wide subscription front end that creates a SubscribeWrapper for each subscribe call, all
 * sharing one SubscribeStore. Owners subscribed through subscribeWithOwner get a lifecycle
 * observer that removes their subscriptions on ON_DESTROY. The static release helpers reach the
 * same store by casting the singleton back to SubscribeCenter, which always succeeds because
 * getInstance only ever creates this class.
 */
package com.didi.sdk.messagecenter;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;

class SubscribeCenter implements ISubscribe {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ISubscribe instance;

    private SubscribeStore store;

    private SubscribeCenter() {
        store = new SubscribeStore();
    }

    public static ISubscribe getInstance() {
        if (instance == null) {
            synchronized (SubscribeCenter.class) {
                if (instance == null) {
                    instance = new SubscribeCenter();
                }
            }
        }

        return instance;
    }

    @Override
    public final ISubscribeWrapper subscribe(Object subscriber) {
        // Wrappers are not cached; each call returns a new one, and every one of them writes into
        // the same store.
        return new SubscribeWrapper(subscriber, store);
    }

    @Override
    public final ISubscribeWrapper subscribeWithOwner(LifecycleOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("lifecycleOwner is null");
        }

        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle == null) {
            throw new IllegalArgumentException("lifecycle is null");
        }

        // One observer instance serves every owner; the source passed with the event tells it
        // which owner to clean up.
        lifecycle.addObserver(lifecycleObserver);

        return new SubscribeWrapper(owner, store);
    }

    private final LifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unsubscribe(source);
            }
        }
    };

    /**
     * The store's contains method removes all of the subscriber's subscriptions; its boolean
     * result is not needed here.
     */
    @Override
    public final void unsubscribe(Object subscriber) {
        store.contains(subscriber);
    }

    /** Drops the subscriptions of subscriber, or those whose handler is it. */
    static void release(Object subscriberOrHandler) {
        SubscribeStore s = ((SubscribeCenter) getInstance()).store;
        // A handler match takes precedence: if any subscription had this object as its handler,
        // the lookup by subscriber is skipped.
        if (!s.removeHandler(subscriberOrHandler)) {
            s.contains(subscriberOrHandler);
        }
    }

    /** Drops the subscriptions of subscriber to messages of type. */
    static void release(Object subscriber, Class<?> type) {
        ((SubscribeCenter) getInstance()).store.remove(subscriber, type);
    }

    /** Drops every subscription to messages of type. */
    static void releaseType(Class<?> type) {
        ((SubscribeCenter) getInstance()).store.removeType(type);
    }
}
