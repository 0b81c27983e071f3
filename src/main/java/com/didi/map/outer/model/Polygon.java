/*
 * Represents one drawn polygon by id. It forwards removal, z-order, visibility and option changes
 * to a PolygonControl, and mirrors z-order and visibility into the PolygonOptions it keeps.
 * isVisible reads that local copy rather than asking the control.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.PolygonControl;

public final class Polygon implements IMapElement {
    private PolygonOptions options = null;
    private String id;
    private PolygonControl control;
    public Polygon(PolygonOptions options, PolygonControl control, String id) {
        this.control = null;
        this.id = "";
        this.id = id;
        this.options = options;
        this.control = control;
    }

    /**
     * Only remove tolerates a null control; the other setters dereference control and options
     * directly.
     */
    public void remove() {
        if (this.control == null) {
            return;
        }
        this.control.polygon_remove(this.id);
    }

    public void setZIndex(float zIndex) {
        this.control.polygon_setZIndex(this.id, zIndex);
        this.options.setZIndex(zIndex);
    }

    /**
     * After sending, the given object replaces the kept options, so later setZIndex and setVisible
     * calls modify the caller's object.
     */
    public void setOptions(PolygonOptions options) {
        this.control.setOptions(this.id, options);
        this.options = options;
    }

    public String getId() {
        return this.id;
    }

    public void setVisible(boolean visible) {
        this.control.polygon_setVisible(this.id, visible);
        this.options.setVisible(visible);
    }

    public boolean isVisible() {
        return this.options.isVisible();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Polygon)) {
            return false;
        } else {
            Polygon another = (Polygon) obj;
            return this.id.equals(another.id);
        }
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

}
