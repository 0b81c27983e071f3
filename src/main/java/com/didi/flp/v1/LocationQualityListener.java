/*
 * Receives quality scores; the provider enables fusion on 1 and disables it on 0.
 */
package com.didi.flp.v1;

public interface LocationQualityListener {
    void onQualityChanged(float quality);
}
