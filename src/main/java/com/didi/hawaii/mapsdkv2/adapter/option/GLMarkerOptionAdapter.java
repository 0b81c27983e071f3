/*
 * Builds a GLMarkerInfo.Option for the GL marker overlay from a MarkerOptions model, copying each
 * setting field by field on every call. The overriding return type GLMarkerInfo.Option is a
 * subtype of the interface's GLMarker.Option. The view manager is used only to reach the Android
 * context and resources that the icon texture needs. Optional inputs (icon bitmap, info window,
 * scale, offset) are applied only when present, and a missing render order falls back to the
 * default.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarker;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfo;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.RenderOrder;

public final class GLMarkerOptionAdapter implements GLViewOptionAdapter<GLMarker.Option, MarkerOptions> {

    @Override
    public @NonNull GLMarkerInfo.Option get(MarkerOptions modelOption, GLViewManager viewManager) {
        GLMarkerInfo.Option option = new GLMarkerInfo.Option();

        option.setAlpha(modelOption.getAlpha());
        option.setVisible(modelOption.isVisible());
        // The float z-index is truncated toward zero by the cast, so 2.7 becomes 2 and -1.5
        // becomes -1.
        option.setZIndex((int)modelOption.getZIndex());
        option.setAvoidAnno(modelOption.isAvoidAnnocation());
        option.setClockwise(modelOption.isClockwise());
        option.setClickable(modelOption.isClickable());
        // A 3D marker is also drawn flat, even when isFlat() is false.
        option.setFlat(modelOption.isFlat() || modelOption.is3D());
        Bitmap bitmap = modelOption.getIcon().getBitmap(viewManager.getMapContext().getAndroidContext());
        // A null bitmap leaves the option's texture unset rather than passing a null bitmap to
        // Texture.bitmap.
        if (bitmap != null) {
            option.setTexture(Texture.bitmap(viewManager.getMapContext().getResources(), bitmap));
        }

        // Best-view inclusion and the info-window z-index are copied only when the model has an
        // info-window option; otherwise the option keeps its own values.
        if (modelOption.getInfoWindowOption() != null) {
            option.setBestViewInclude(modelOption.getInfoWindowOption().bestViewInclude);
            option.setInfoWindowZindex(modelOption.getInfoWindowOption().infoWindowZindex);
        }
        // The position is passed longitude first, then latitude.
        option.setPosition(modelOption.getPosition().longitude, modelOption.getPosition().latitude);
        option.setAnchor(modelOption.getAnchorU(), modelOption.getAnchorV());
        option.setAngle(modelOption.getRotateAngle());

        option.setTag(modelOption.getTag());

        PointF scaleXY = modelOption.getScaleXY();
        if (scaleXY != null) {
            option.setScale(scaleXY.x, scaleXY.y);
        }

        PointF offset = modelOption.getOffset();
        if (offset != null) {
            option.setOffset(offset.x, offset.y);
        }

        option.setOrthographicProject(modelOption.isNoDistanceScale());
        option.setBubbleId(modelOption.getBubbleId());

        option.setIs2DGround(modelOption.is2DGround());
        option.setGroundBounds(modelOption.groundBounds());

        RenderOrder order = modelOption.getRenderOrder();
        // A null render order is replaced by RenderOrder.Default, so the option never receives
        // null.
        if (order == null) {
            order = RenderOrder.Default;
        }
        option.setRenderOrder(order);

        return option;
    }

}
