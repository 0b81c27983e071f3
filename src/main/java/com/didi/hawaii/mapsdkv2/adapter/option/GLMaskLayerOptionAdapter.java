/*
 * Copies a MaskLayerOptions model's color and z-index into a new GLMaskLayer.Option; the view
 * manager is not used.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;

public final class GLMaskLayerOptionAdapter implements GLViewOptionAdapter<GLMaskLayer.Option, MaskLayerOptions> {

    @Override
    public @NonNull GLMaskLayer.Option get(MaskLayerOptions modelOption, GLViewManager viewManager) {
        GLMaskLayer.Option option = new GLMaskLayer.Option();
        option.setColor(modelOption.getColor());
        option.setZIndex(modelOption.getZIndex());
        return option;
    }

}
