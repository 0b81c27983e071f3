/*
 * Contract for resolving a priority from an optional target and a priority the caller supplies.
 */
package com.didi.sdk.business.api;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface TTServiceProvider {

    @interface Priority {
    }

    interface GlobalListener {
    }

    /**
     * Listener, ListenerAdapter and GlobalListener declare no methods.
     */
    abstract class ListenerAdapter implements Listener {

    }

    interface Listener {
    }

    int resolvePriority(@Nullable Object target, @Priority int customPriority);

}
