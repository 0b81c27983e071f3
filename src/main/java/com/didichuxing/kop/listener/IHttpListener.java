package com.didichuxing.kop.listener;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IHttpListener<V> {
}
