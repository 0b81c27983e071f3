package com.didi.flp;

/**
 * Told by the bad-GPS fusion when the current point must not be fused (the road match is not
 * trusted), so the engine stops fusing on bad GPS.
 */
public interface NoFusionListener {
    void onNoFusion();
}
