package com.didi.ph.foundation.http.injector;

import com.didichuxing.kop.listener.IHttpListener;

/**
 * Wraps the listener of a KOP request (e.g. to track or log its result).
 */
public interface IHttpListenerDelegate {
    <N> IHttpListener<N> createHttpListener(IHttpListener<N> originListener, String method, String traceId);
}
