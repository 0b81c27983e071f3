/*
 * Abstract base class generic over K and V, like ReceiverCompat.
 */
package com.didi.sdk.event.compat;

import java.util.HashMap;

public abstract class EventDispatcherCompat<K, V> {

    public EventDispatcherCompat() {
        new HashMap<String, ReceiverCompat<K, V>>(24);

    }

}
