/*
 * Contract for recording an event by key together with a map of named attribute values.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

@ServiceProviderInterface
public interface TrackServiceProvider {

    void trackEvent(String key, Map<String, Object> map);
}
