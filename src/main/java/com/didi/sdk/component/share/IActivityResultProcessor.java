/*
 * Single-method callback with no arguments and no result.
 */
package com.didi.sdk.component.share;

public interface IActivityResultProcessor {
    void process();
}
