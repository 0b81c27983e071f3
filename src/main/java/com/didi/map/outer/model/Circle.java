/*
 * Live handle to a circle drawn by a CircleControl under an id, paired with the CircleOptions it
 * was made from. Each setter pushes the change to the control first and then mirrors it into the
 * options. Getters such as isVisible and getBounds therefore answer from the options copy. Only
 * setRadius, setCenter and remove return early when the control is null.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.CircleControl;

public final class Circle {
    private CircleOptions options = null;
    private String id = "";
    private CircleControl control = null;

    public Circle(CircleOptions options, CircleControl control, String id) {
        this.id = id;
        this.options = options;
        this.control = control;
    }

    public final LatLngBounds getBounds() {
        if (this.options != null) {
            // A new LatLng is built from the center's coordinates before the control computes the
            // bounds for that center and radius.
            LatLng center = new LatLng(this.options.getCenter().latitude, this.options.getCenter().longitude);
            double radius = this.options.getRadius();
            return this.control.getBound(center, radius);
        }
        return null;
    }

    public final void setRadius(double radius) {
        // Negative radii are ignored, while 0 is accepted.
        if (radius < 0.0D) {
            return;
        }
        if (this.control == null) {
            return;
        }
        this.control.circle_setRadius(this.id, radius);
        this.options.setRadius(radius);
    }

    public final void setStrokeWidth(float strokeWidth) {
        // Negative widths are ignored, like negative radii.
        if (strokeWidth < 0.0F) {
            return;
        }
        this.control.circle_setStrokeWidth(this.id, strokeWidth);
        this.options.setStrokeWidth(strokeWidth);
    }

    public final void setStrokeColor(int strokeColor) {
        this.control.circle_setStrokeColor(this.id, strokeColor);
        this.options.setStrokeColor(strokeColor);
    }

    public final void setOptions(CircleOptions options) {
        this.control.setOptions(this.id, options);
        // The new options replace the cached copy, so later getters reflect them.
        this.options = options;
    }

    public final void setCenter(LatLng center) {
        if (this.control == null) {
            return;
        }
        this.control.circle_setCenter(this.id, center);
        this.options.setCenter(center);
    }

    public final void setVisible(boolean isVisible) {
        this.control.circle_setVisible(this.id, isVisible);
        this.options.setVisible(isVisible);
    }

    public final void setZIndex(float zIndex) {
        this.control.circle_setZIndex(this.id, zIndex);
        this.options.setZIndex(zIndex);
    }

    public final void setFillColor(int fillColor) {
        this.control.circle_setFillColor(this.id, fillColor);
        this.options.setFillColor(fillColor);
    }

    public final boolean isVisible() {
        return this.options.isVisible();
    }

    public final void remove() {
        if (control == null) {
            return;
        }
        control.circle_remove(this.id);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Circle)) {
            return false;
        }
        // Two circles are equal when their ids match, whatever their options or control.
        return this.id.equals(((Circle) obj).id);
    }

    @Override
    public final int hashCode() {
        // The same value for every circle keeps hashCode consistent with the id-based equals.
        return 0;
    }
}
