/*
 * Static entry point that builds the riding navigator from a navigation context and a map
 * instance.
 */
package com.fenrano.hawaii.pedestrian.navi;

import androidx.annotation.Keep;

import com.didi.map.outer.map.DidiMap;
import com.fenrano.hawaii.pedestrian.base.INaviContext;

@Keep
public class RideNaviFactory {

    /**
     * Every call creates a separate RideNaviImpl.
     */
    public static IRideNavi createRideNavi(INaviContext iNaviContext, DidiMap didiMap) {
        return new RideNaviImpl(iNaviContext, didiMap);
    }
}
