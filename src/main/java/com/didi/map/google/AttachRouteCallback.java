/*
 * Empty callback type with no methods, accepted by DidiPassengerNavigationer.setRouteCallback.
 */
package com.didi.map.google;

public interface AttachRouteCallback {
}
