/*
 * Static entry point that builds the walking navigator from a navigation context and a map
 * instance.
 */
package com.fenrano.hawaii.pedestrian.navi;

import androidx.annotation.Keep;

import com.didi.map.outer.map.DidiMap;
import com.fenrano.hawaii.pedestrian.base.INaviContext;

@Keep
public class PedestrianNaviFactory {

    /**
     * Returns a new PedestrianNaviImpl on every call; nothing is cached.
     */
    public static IPedestrianNavi createPedestrianNavi(INaviContext iNaviContext, DidiMap didiMap) {
        return new PedestrianNaviImpl(iNaviContext, didiMap);
    }
}
