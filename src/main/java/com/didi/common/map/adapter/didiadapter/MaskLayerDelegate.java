/*
 * Adapts the common mask-layer interface onto a wrapped SDK mask layer, forwarding each call to
 * it. Every method first checks the layer, so a delegate built with null does nothing: setters
 * return quietly, getId gives null and isVisible gives false.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MaskLayer;

public class MaskLayerDelegate implements IMaskLayerDelegate {

    private MaskLayer maskLayer;

    public MaskLayerDelegate(MaskLayer maskLayer) {
        // Given null, the field keeps its default null, which is what the assignment would have
        // produced anyway.
        if (null == maskLayer) {
            return;
        }

        this.maskLayer = maskLayer;
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (null == maskLayer) {
            return null;
        }

        return maskLayer.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null != maskLayer) {
            maskLayer.remove();
        }
    }

    @Override
    public final void setZIndex(int zIndex) throws MapNotExistApiException {
        if (null != maskLayer) {
            maskLayer.setZIndex(zIndex);
        }
    }

    @Override
    public final void setVisible(boolean visible) throws MapNotExistApiException {
        if (null != maskLayer) {
            maskLayer.setVisible(visible);
        }
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (null == maskLayer) {
            return false;
        }

        return maskLayer.isVisible();
    }

    @Override
    public final Object getRawInstance() {
        return null;
    }
}
