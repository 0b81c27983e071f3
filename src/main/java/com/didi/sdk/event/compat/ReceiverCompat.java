/*
 * Empty interface generic over K and V; EventDispatcherCompat's constructor names it.
 */
package com.didi.sdk.event.compat;

public interface ReceiverCompat<K, V> {
}
