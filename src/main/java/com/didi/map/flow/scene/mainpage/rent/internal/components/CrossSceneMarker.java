/*
 * Wraps one map marker under a fixed id as a component. create adds the marker from MarkerOptions,
 * update changes only the position, icon or rotation that differ, and destroy removes it from the
 * map. show and hide only record status and leave the marker's visibility alone. update needs an
 * earlier successful create, because it reads the existing marker's options.
 */
package com.didi.map.flow.scene.mainpage.rent.internal.components;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.component.IComponent;

public class CrossSceneMarker implements IComponent {

    private Map map;
    private Marker marker;
    private String markerId;

    public CrossSceneMarker(Map map, String markerId) {
        this.map = map;
        this.markerId = markerId;
    }

    @Override
    public final boolean create(Object model) {
        // A non-MarkerOptions model throws ClassCastException; a null model or null map returns
        // false.
        return this.addMarker((MarkerOptions)model);
    }

    @Override
    public final void show() {
        status = 2;
    }

    @Override
    public final void hide() {
        status = 1;
    }

    @Override
    public final void update(Object model) {
        this.updateMarker((MarkerOptions)model);
    }

    @Override
    public final void destroy() {
        status = 0;
        if (this.map != null && this.marker != null) {
            this.map.remove(this.marker);
        }
    }

    public final Marker getMarker() {
        return this.marker;
    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return this.markerId;
    }

    private boolean addMarker(MarkerOptions options) {
        if (this.map != null && options != null) {
            this.marker = this.map.addMarker(this.markerId, options);
            return true;
        } else {
            return false;
        }
    }

    private void updateMarker(MarkerOptions mo) {
        MarkerOptions m = this.marker.getOptions();
        if (!m.getPosition().equals(mo.getPosition())) {
            this.marker.setPosition(mo.getPosition());
        }

        // Icons are compared by reference, so an equal but distinct descriptor still resets the
        // icon.
        if (m.getIcon() != mo.getIcon()) {
            this.marker.setIcon(map.getContext(), mo.getIcon());
        }

        // Rotations are truncated to int before comparing, so 10.2 against 10.7 counts as
        // unchanged. A rotated marker anchors at its center and an unrotated one at its bottom
        // center.
        if ((int)m.getRotation() != (int) mo.getRotation()) {
            this.marker.setRotation(mo.getRotation());
            if ((int)mo.getRotation() != 0) {
                this.marker.setAnchor(0.5F, 0.5F);
            } else {
                this.marker.setAnchor(0.5F, 1.0F);
            }
        }

    }
}
