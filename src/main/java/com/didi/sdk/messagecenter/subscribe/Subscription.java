/*
 * Immutable record of one message-center subscription: the subscribing target, its topic, key and
 * request code, and the handler, transformer and message class that serve it. equals and hashCode
 * use the same six fields, so equal subscriptions hash alike and can be found in hash-based
 * collections.
 */
package com.didi.sdk.messagecenter.subscribe;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.model.PushMessage;

public class Subscription {
    public final String topic;
    public final String key;
    public final Class<? extends PushMessage> messageClass;
    public final IHandler handler;
    public final ITransformer transformer;
    public final Object target;
    public final int requestCode;
    /** The same as messageClass and target, under the names the store uses. */
    public final Class<? extends PushMessage> eventType;
    public final Object subscriber;

    public Subscription(Object target, String topic, int requestCode, String key, ITransformer transformer, IHandler handler, Class<? extends PushMessage> messageClass) {
        this.target = target;
        this.topic = topic;
        this.requestCode = requestCode;
        this.key = key;
        this.transformer = transformer;
        this.handler = handler;
        this.messageClass = messageClass;
        this.eventType = messageClass;
        this.subscriber = target;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription that = (Subscription)other;
            // Target, handler and message class are compared by reference, while topic and key are
            // compared by value. The transformer is left out, so two subscriptions that differ
            // only in transformer are equal. A null topic or key on this side throws
            // NullPointerException.
            return this.target == that.target
                    && this.topic.equals(that.topic)
                    && this.requestCode == that.requestCode
                    && this.key.equals(that.key)
                    && this.handler == that.handler
                    && this.messageClass == that.messageClass;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Sums the hash codes of the fields equals compares; int overflow just wraps around. A
        // null target, topic, key, handler or messageClass throws NullPointerException here.
        int result = target.hashCode();
        result += topic.hashCode() + requestCode;
        result += key.hashCode();
        result += handler.hashCode();
        result += messageClass.hashCode();
        return result;
    }
}
