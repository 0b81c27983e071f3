/*
 * Receiver for events and errors that IFXModelConfig reports instead of Omega.
 */
package com.didi.ifx.sdk;

import java.util.Map;

public interface IFXTrackCallback {
    void trackEvent(String evnetId, Map<String, Object> evnetValue);
    void trackError(String errorId, Throwable error);
}
