/*
 * Describes one subscriber method with its thread mode and event type. Equality compares a key
 * built on demand from the declaring class, the method name and the event type. hashCode uses
 * Method.hashCode, which depends only on the declaring class and method name, so equal keys always
 * give equal hashes.
 */
package com.didi.sdk.event;

import java.lang.reflect.Method;

/**
 * Used internally by EventDispatcher.
 */
final class SubscriberMethod {

    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;

    /**
     * Used for efficient comparison
     */
    public String methodString;

    public SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    /**
     * A key looks like com.x.Foo#onEvent(com.x.MyEvent with no closing parenthesis. Every key is
     * built the same way, so comparisons are unaffected. The lock ensures the key is built once.
     */
    public final synchronized void prepareMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#');
            builder.append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            // Both sides build their keys first, since either object may not have prepared its key
            // yet.
            prepareMethodString();

            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.prepareMethodString();

            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return method.hashCode();
    }
}
