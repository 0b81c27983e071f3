/*
 * Ties a subscriber object to one SubscriberMethod, a fixed priority and an active flag that
 * starts true. Equality needs the very same subscriber instance plus equal methods.
 */
package com.didi.sdk.event;

final class Subscription {

    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    /**
     * Volatile, so a write on one thread is visible to readers on other threads.
     */
    public volatile boolean active;
    public final int priority;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        active = true;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
