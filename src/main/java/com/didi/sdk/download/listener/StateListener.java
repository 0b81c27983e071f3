/*
 * Declares an empty listener interface with no methods.
 */
package com.didi.sdk.download.listener;

public interface StateListener {
}
