/*
 * Generic source of a configuration value returned by get.
 */
package com.didi.sdk.connectivity;

public interface ConfigProvider<T> {

    T get();
}
