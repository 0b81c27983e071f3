/*
 * Implements TrackServiceProvider under the @ServiceProvider annotation. It passes each event to
 * OmegaSDK.trackEvent with the key, an empty string as the middle argument, and the map as given.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@ServiceProvider
public class TrackServiceProviderImpl implements TrackServiceProvider {

    @Override
    public final void trackEvent(String key, Map<String, Object> map) {
        OmegaSDK.trackEvent(key, "", map);
    }
}
