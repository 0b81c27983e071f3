/*
 * Provides a singleton that forwards event tracking to the TrackServiceProvider held in its
 * provider field, which is fixed at creation.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;

public final class TrackService implements TrackServiceProvider {

    private static final class Singleton {
        static final TrackService instance = new TrackService();
    }

    public static final TrackService getInstance() {
        return Singleton.instance;
    }

    private final TrackServiceProvider provider = ServiceLoader.a(TrackServiceProvider.class).a();

    private TrackService() { }

    @Override
    public final void trackEvent(String key, Map<String, Object> map) {
        // Without a provider the event is dropped and the map is never read.
        if (provider != null) {
            provider.trackEvent(key, map);
        }
    }
}
