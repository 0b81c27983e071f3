/*
 * Adapts the platform-neutral collision-group interface onto the map SDK's CollisionGroup,
 * converting the public model types through Converter before each forwarded call. Adding an
 * overlay returns the SDK marker wrapped in a CollisionMarkerDelegate and paired with the caller's
 * option, so later marker calls go through that delegate. Group-level calls are skipped when the
 * wrapped group is null.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionInfoWindowOption;

import java.util.List;

/**
 * collisionGroup 代理实现<br>
 *
 */
 public class CollisionGroupDelegate implements ICollisionGroupDelegate{

    /**
     * SDK group that calls are forwarded to; fixed at construction and may be null, which the
     * guarded methods tolerate.
     */
    public final CollisionGroup collisionGroup;

    public CollisionGroupDelegate(CollisionGroup collisionGroup){
        this.collisionGroup = collisionGroup;
    }

    @Override
    public void addCollisionInfoWindow(Marker marker, CollisionInfoWindowOptionDelegate option) {
        // Conversion runs first, so a null result from Converter also suppresses the call; the SDK
        // keys the info window by the marker's id, so marker must be non-null.
        CollisionInfoWindowOption collisionInfoWindowOption = Converter.convertToCollisionInfoWindowOption(option);
        if (collisionGroup != null && collisionInfoWindowOption != null){
            collisionGroup.addCollisionInfowindow(marker.getId(), collisionInfoWindowOption);
        }
    }

    @Override
    public CollisionMarker addCollisionOverlay(CollisionMarkerOption model) {
        if (model != null){
            // Conversion and the SDK add run only for a non-null model; a null model returns null
            // without touching the group.
            com.didi.map.outer.model.CollisionMarker collisionMarker = collisionGroup.addCollisionOverlay(Converter.convertToCollisionMarkerOption(model));
            // The returned public marker keeps the caller's original option, while the delegate
            // reads its own option object from the SDK marker.
            return new CollisionMarker(new CollisionMarkerDelegate(collisionMarker), model);
        }
        return null;
    }

    @Override
    public void addRoute4Collision(List<LatLng> points) {
        if (collisionGroup != null){
            // Points are converted to SDK coordinates and passed in list order.
            collisionGroup.addRoute4Collision(Converter.converterLatLngList(points));
        }
    }

    @Override
    public void addRoute4Collision(List<LatLng> points, long pixInterval, float gridRadiusPercent) {
        if (collisionGroup != null){
            // pixInterval and gridRadiusPercent reach the SDK unchanged; no range check happens
            // here.
            collisionGroup.addRoute4Collision(Converter.converterLatLngList(points), pixInterval, gridRadiusPercent);
        }
    }

    @Override
    public void clearRoute4Collision() {
        if (collisionGroup != null){
            collisionGroup.clearRoute4Collision();
        }
    }

    @Override
    public void remove() {
        if (collisionGroup != null){
            collisionGroup.remove();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (collisionGroup != null){
            collisionGroup.setPadding(left, top, right, bottom);
        }
    }

}
