/*
 * Callback type with one method, onCrash, taking and returning nothing.
 */
package com.didichuxing.mas.sdk.quality.collect.crash;

public interface CrashCallbacks {

    void onCrash();

}
