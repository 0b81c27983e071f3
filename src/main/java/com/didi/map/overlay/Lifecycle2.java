/*
 * Declares start, stop and release hooks for lifecycle-managed components.
 */
package com.didi.map.overlay;

public interface Lifecycle2 {
    public void start();
    public void stop();
    public void release();
}
