/*
 * Wraps one map location object, which is made only through the static factory, and shows or hides
 * it by setting its visible flag.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import com.zenvinia.sdk.map.ILocation;

/**
 * 自定义定位蓝点
 */
public class LocationMarkerRender {

    private ILocation location;

    public static LocationMarkerRender create(ILocation location) {
        return new LocationMarkerRender(location);
    }

    private LocationMarkerRender(ILocation location) {
        this.location = location;
    }

    public final void show() {
        location.setVisible(true);
    }

    public final void hide() {
        location.setVisible(false);
    }
}
