package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.IGLInfoWindow;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;

/**
 * Info window shown on the map for a parking marker.
 */
public final class GLParkMarkerInfoWindow extends GLParkingMarker implements IGLInfoWindow {

    public GLParkMarkerInfoWindow(@NonNull GLViewManager viewManager, @NonNull GLMarkerInfo.Option option) {
        super(viewManager, option);
    }

    /**
     * Left empty, so this window never registers with the collision engine or the building
     * overlay.
     */
    @Override public void attachCollisionEngine(HWBSManager scene, MapOverlay overlayBuilding) {
        //no need implementation.
    }

    /**
     * Anchor changes are ignored; calls leave this window unchanged.
     */
    @Override public void setAnchorXY(float x, float y) {
        //no need implementation.
    }

    @Override public void setCollisionOption(MapOverlay overlay) {
        //no need implementation.
    }

    /**
     * Size of the current texture bitmap, or {0, 0} when there is no texture.
     */
    @Override public int[] getTextureWH() {
        Texture texture = getTexture();
        if (texture != null) {
            // Fresh array each call: width at index 0, height at index 1.
            return new int[]{texture.getBitmap().getWidth(), texture.getBitmap().getHeight()};
        }
        return new int[]{0, 0};
    }
}
