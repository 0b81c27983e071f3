/*
 * Contract for an info window attached to a map marker: anchor, visibility, geographic position,
 * touchable HTML content, screen pixels and bounds, and binding to a native MapOverlay through an
 * HWBSManager. The nested Holder keeps the currently shown overlay view and exposes its bounds.
 * Host is an empty interface.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfo;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfoWindow;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public interface IGLInfoWindow {
    float getAnchorY();

    float getAnchorX();

    final class Holder {

        /**
         * Set from outside; bounds are reported only while it is a visible GLMarkerInfoWindow.
         */
        public GLOverlayView overlay;

        @NonNull
        public final GLViewManager viewManager;
        public Holder(@NonNull GLViewManager viewManager, @NonNull GLMarkerInfo marker) {
            this.viewManager = viewManager;
        }

        @Nullable
        public final RectF getScreenBound2() {
            // Null when there is no overlay, when it is hidden or when it is another kind of view;
            // the geo bound below follows the same rule.
            return overlay != null && overlay.visible && (overlay instanceof GLMarkerInfoWindow) ? (((GLMarkerInfoWindow) overlay).getScreenBound()) : null;
        }
        
        @Nullable
        public final LatLngBounds getGeoBound2() {
            return overlay != null && overlay.visible && (overlay instanceof GLMarkerInfoWindow) ? (((GLMarkerInfoWindow) overlay).getGeoBound()) : null;
        }
        
        
        public final void removeOverlay() {
            // Removal is posted to the view manager's Handler, so the overlay is checked when the
            // runnable runs, not at call time, and is cleared only if it was still added.
            viewManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (overlay != null && overlay.isAdded()) {
                        viewManager.removeOverlay(overlay);
                        overlay = null;
                    }
                }
            });
        }
    }
    
    interface Host {
    }
    
    boolean isVisible();
    
    
    
    

    void attach(HWBSManager manager, MapOverlay overlay);

    void setPosition(LatLng position);
    LatLng getPosition();
    
    void setTouchableContent(String htmlText);

    int[] getScreenPixels();

    LatLngBounds getGeoBound();

    void bindOverlay(MapOverlay overlay);

}
