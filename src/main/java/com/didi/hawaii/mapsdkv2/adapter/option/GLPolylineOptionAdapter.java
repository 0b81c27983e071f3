/*
 * Turns a plain (non-road) PolylineOptions into a GLPolyline.Option: alpha, visibility, z-index,
 * points converted by DataUtil, width, color and line cap.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLPolyline;
import com.didi.map.outer.model.PolylineOptions;

public final class GLPolylineOptionAdapter implements GLViewOptionAdapter<GLPolyline.Option, PolylineOptions> {

    @Override
    public @NonNull GLPolyline.Option get(PolylineOptions modelOption, GLViewManager viewManager) {
        // Road polylines are rejected here because GLRouteOptionAdapter handles them, so each
        // PolylineOptions goes to exactly one of the two adapters.
        if (modelOption.isRoad()) {
            throw new IllegalArgumentException("PolylineOptions.isRoad() can't be true, use GLRouteOptionAdapter instead.");
        }
        GLPolyline.Option option = new GLPolyline.Option();
        option.setAlpha(modelOption.getAlpha());
        option.setVisible(modelOption.isVisible());
        // The cast drops any fractional z-index, for example 3.9 becomes 3.
        option.setZIndex((int)modelOption.getZIndex());
        option.setPts(DataUtil.latLng2array(modelOption.getPoints()));
        option.setWidth(modelOption.getWidth());
        option.setColor(modelOption.getColor());
        option.setDrawCap(modelOption.getLineCap());
        return option;
    }

}
