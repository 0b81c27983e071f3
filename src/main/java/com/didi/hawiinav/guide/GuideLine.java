/*
 * Drives the map locator's guide line: it passes the destination to the locator and shows or hides
 * the line according to the stored visibility flag.
 */
package com.didi.hawiinav.guide;

import androidx.annotation.Nullable;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

public final class GuideLine {

    @Nullable
    public DidiMapExt map;

    public boolean visible = false;

    /**
     * If the map is not a DidiMapExt and none was set earlier, init does nothing.
     */
    public void init(final LatLng endPoint, final DidiMap didiMap) {
        if (didiMap instanceof DidiMapExt) {
            map = (DidiMapExt) didiMap;
        }
        if (map == null) {
            return;
        }

        setGuideLineEnd(endPoint);
    }

    public void setGuideLineEnd(final LatLng latLng) {
        if (map != null) {
            map.getLocator().setDestination(latLng);
            if (visible) {
                map.getLocator().showGuideLine(true);
            }
        }
    }

    /**
     * Without a map, only the flag is stored; setGuideLineEnd applies it later.
     */
    public void setGuideLineVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (map != null) {
            map.getLocator().showGuideLine(visible);
        }
    }

    public void stop() {
        if (map != null) {
            map.getLocator().showGuideLine(false);
            visible = false;
        }
    }
}
