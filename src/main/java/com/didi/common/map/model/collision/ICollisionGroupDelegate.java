/*
 * Operations a collision group implementation must supply; CollisionGroup forwards each of its
 * public methods to one of these after a null check.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;

import java.util.List;

public interface ICollisionGroupDelegate {

    void addCollisionInfoWindow(Marker marker, CollisionInfoWindowOptionDelegate delegate);

    CollisionMarker addCollisionOverlay(CollisionMarkerOption options);

    void addRoute4Collision(List<LatLng> list);

    /**
     * Overload that also carries a route id and z-index; CollisionGroup exposes both forms.
     */
    void addRoute4Collision(List<LatLng> latLngs, long routeId, float zIndex);

    void clearRoute4Collision();

    void remove();

    void setPadding(int left, int top, int right, int bottom);
    
}
