/*
 * Holds no state and declares only a toString override.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

/**
 * 渲染结果
 */
public class RenderResult {

    @Override
    public final String toString() {
        return null;
    }
}
