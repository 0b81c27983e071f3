/*
 * Callback through which the end-trip scene fetches the VoyEndTripSceneParam on demand.
 */
package com.didi.map.flow.scene.endtrip.voy;

public interface VoyEndTripSceneParamGetter {

    VoyEndTripSceneParam getVoyEndTripSceneParam();
}
