/*
 * Callback that hands back capacity render params together with the business id and the location
 * they belong to.
 */
package com.didi.map.flow.component.sliding;

import com.didi.common.map.model.LatLng;
import com.didichuxing.carsliding.model.RenderParams;

public interface IRequestCapacityCallback {
    void onCapacitiesResult(int bizId, LatLng location, RenderParams renderParams);
}
