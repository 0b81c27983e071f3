/*
 * Keeps one map marker that shows a view rendered to a bitmap, placed at a base marker's position,
 * and reuses it across shows until it is hidden or removed. The marker is created on the first
 * show that yields a bitmap. The bubble's size and anchor are read back from that marker. The
 * position field records which corner the bubble currently uses, for the conflict resolver.
 */
package com.didi.map.flow.widget.bubble;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;

public class Bubble implements Square {

    /**
     * Null until the first show that yields a bitmap, and null again after remove. While it is
     * null, the size getters return zero and getAnchorPoint returns an empty point.
     */
    private Marker marker;
    private Position position;

    public final Marker getMarker() {
        return marker;
    }

    public final void show(@NonNull Marker baseMarker, @NonNull MapView mapView, @NonNull View bubble, Map.OnMarkerClickListener listener) {
        if (baseMarker == null || mapView.getMap() == null) {
            return;
        }

        // If the view yields no bitmap, the method returns silently and leaves any earlier marker
        // as it was.
        Bitmap bubbleBitmap = MapUtil.getViewBitmap(bubble);
        if (bubbleBitmap != null) {
            Map map = mapView.getMap();
            if (marker == null) {
                // A new marker is added hidden, centred on the base marker's position, and made
                // visible below, so both paths end in the same state.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(baseMarker.getPosition())
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bubbleBitmap))
                        .visible(false)
                        .draggable(false)
                        .zIndex(ZIndexUtil.getZIndex(3));
                marker = map.addMarker(markerOptions);
            } else {
                marker.setPosition(baseMarker.getPosition());
                marker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(bubbleBitmap));
            }
            marker.setVisible(true);
            // The listener is set again on every show, replacing any earlier one.
            marker.setOnClickListener(listener);
        }
    }

    public final void hide() {
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    public final float getWidth() {
        if (marker != null) {
            BitmapDescriptor bitmapDescriptor = marker.getIcon();
            if (bitmapDescriptor != null) {
                Bitmap bitmap = bitmapDescriptor.getBitmap();
                if (bitmap != null) {
                    return bitmap.getWidth();
                }
            }
        }
        return 0;
    }

    public final float getHeight() {
        if (marker != null) {
            BitmapDescriptor bitmapDescriptor = marker.getIcon();
            if (bitmapDescriptor != null) {
                Bitmap bitmap = bitmapDescriptor.getBitmap();
                if (bitmap != null) {
                    return bitmap.getHeight();
                }
            }
        }
        return 0;
    }

    public final PointF getAnchorPoint() {
        if (marker != null) {
            return marker.getAnchor();
        }
        return new PointF();
    }

    /**
     * If the map is null the marker reference is kept, so a later call can still remove it.
     */
    public final void remove(@NonNull MapView mapView) {
        Map map = mapView.getMap();
        if (map != null) {
            map.removeMarker(marker);
            marker = null;
        }
    }

    /**
     * Holds the corner chosen for this bubble; nothing in this class reads it.
     */
    public final Position getPosition() {
        return position;
    }

    public final void setPosition(Position position) {
        this.position = position;
    }

}
