/*
 * Forwards the id, z-order, visibility and removal of one mask layer to its MaskLayerControl. The
 * options passed to the constructor are not kept, and each method requires a non-null control.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.MaskLayerControl;

public final class MaskLayer {
    private MaskLayerControl control;

    public MaskLayer(MaskLayerOptions options, MaskLayerControl control) {
        this.control = control;
    }

    public String getId() {
        return this.control.getId();
    }

    public void setZIndex(int zIndex) {
        this.control.setZIndex(zIndex);
    }

    public boolean isVisible() {
        return this.control.isVisible();
    }

    public void setVisible(boolean visible) {
        this.control.setVisible(visible);
    }

    public void remove() {
        this.control.removeMaskLayer();
    }
}
