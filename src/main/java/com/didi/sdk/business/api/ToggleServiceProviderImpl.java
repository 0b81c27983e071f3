/*
 * Implements ToggleServiceProvider under the @ServiceProvider annotation. It wraps the IToggle
 * returned by Apollo.a(toggleId) in a new Toggle on every call, so no toggle object is cached or
 * reused.
 */
package com.didi.sdk.business.api;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class ToggleServiceProviderImpl implements ToggleServiceProvider {

    @Override
    public final Toggle getToggle(@NonNull String toggleId) {
        return new Toggle(Apollo.a(toggleId));
    }
}
