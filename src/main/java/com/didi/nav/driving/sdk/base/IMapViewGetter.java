/*
 * Lets a caller obtain a MapView from any implementing object.
 */
package com.didi.nav.driving.sdk.base;

import com.didi.map.outer.map.MapView;

/**
 * 提供MapView实例
 */
public interface IMapViewGetter {
    MapView getMapView();
}
