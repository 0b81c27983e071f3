/*
 * Single-method callback interface; onStateChanged passes no data to the listener.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnToggleStateChangeListener {

    void onStateChanged();

}
