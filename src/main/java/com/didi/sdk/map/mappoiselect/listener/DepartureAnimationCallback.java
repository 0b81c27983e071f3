package com.didi.sdk.map.mappoiselect.listener;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface DepartureAnimationCallback {
}
