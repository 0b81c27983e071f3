/*
 * Single-method callback interface; onCacheAlreadyLoaded takes no arguments and returns nothing.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnCacheLoadedListener {

    void onCacheAlreadyLoaded();
}
