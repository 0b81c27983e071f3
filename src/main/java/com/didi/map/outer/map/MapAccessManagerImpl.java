/*
 * Exposes map markers to accessibility as virtual views, each identified by its marker id parsed
 * as an int. The marker control reports additions and removals through the listener callbacks.
 * Those callbacks keep a static id-to-marker map that every instance shares. The lookup, list and
 * populate methods read that map under its lock and ask the control for each marker's screen
 * rectangle. Marker ids must therefore be decimal integer strings, or parseInt throws.
 */
package com.didi.map.outer.map;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.outer.model.Marker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapAccessManagerImpl implements MarkerControl.OnMarkerChangeListener, com.didi.map.outer.map.MapAccessManager {
    /**
     * Static, so markers registered through one instance are seen by all instances, and every
     * access synchronizes on this map.
     */
    private static final Map<String, Marker> markersById = new HashMap();
    private MarkerControl mapView;

    public MapAccessManagerImpl(MarkerControl mapView) {
        this.mapView = mapView;
        // Registers itself at once, so add and remove callbacks arrive from construction on.
        mapView.setOnMarkerChangeListener(this);
    }

    private void addMarker(Marker marker) {
        synchronized (markersById) {
            // A marker already stored under any id is skipped, and a marker with empty touchable
            // content is never stored, so it gets no virtual view.
            if (!markersById.containsValue(marker)) {
                if (!TextUtils.isEmpty(marker.getTouchableContent())) {
                    markersById.put(marker.getMarkerId(), marker);
                }
            }
        }
    }

    private void removeMarker(Marker marker) {
        synchronized (markersById) {
            Iterator<Map.Entry<String, Marker>> iterator = markersById.entrySet().iterator();
            // Scans every entry and removes each one whose value equals the marker, which covers
            // the same marker stored under more than one id.
            while (iterator.hasNext()) {
                if (marker.equals(iterator.next().getValue())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null if the marker or the marker control is missing, or if the control holds no
     * marker of that id.
     */
    private Rect getMarkerRect(Marker marker) {
        MarkerControl control;
        if (marker == null || (control = this.mapView) == null) {
            return null;
        }
        return control.getScreenRect(marker.getMarkerId());
    }

    @Override
    public final void onMarkerRemoved(Marker marker) {
        if (marker != null) {
            removeMarker(marker);
        }
    }

    @Override
    public final void onMarkerAdded(Marker marker) {
        if (marker != null) {
            addMarker(marker);
        }
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        synchronized (markersById) {
            for (Map.Entry<String, Marker> entry : markersById.entrySet()) {
                Rect rect = getMarkerRect(entry.getValue());
                // Coordinates are truncated, so a touch at (10.7, 20.2) is tested as (10, 20).
                // Where rectangles overlap, the marker found first depends on HashMap iteration
                // order.
                if (rect != null && rect.contains((int) x, (int) y)) {
                    return Integer.parseInt(entry.getKey());
                }
            }
        }
        // MIN_VALUE tells the caller that no marker lies under the point.
        return Integer.MIN_VALUE;
    }

    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        synchronized (markersById) {
            for (Map.Entry<String, Marker> entry : markersById.entrySet()) {
                Marker marker = entry.getValue();
                if (marker != null) {
                    virtualViewIds.add(Integer.valueOf(Integer.parseInt(marker.getMarkerId())));
                }
            }
        }
    }

    @Override
    public void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
        // Only event type 128 is filled; other types, and ids with no stored marker, leave the
        // event untouched.
        if (event.getEventType() == 128) {
            Marker marker;
            synchronized (markersById) {
                marker = markersById.get(String.valueOf(virtualViewId));
            }
            if (marker != null) {
                if (marker.isInfoWindowShown() && !TextUtils.isEmpty(marker.getTouchableContent())) {
                    event.setContentDescription(marker.getTouchableContent());
                } else {
                    // Clears the description while the info window is hidden, so nothing is
                    // announced for the marker.
                    event.setContentDescription("");
                }
            }
        }
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        String content = "";
        Marker marker;
        synchronized (markersById) {
            marker = markersById.get(String.valueOf(virtualViewId));
        }
        if (marker != null) {
            content = marker.getTouchableContent();
        }
        Rect rect = getMarkerRect(marker);
        accessibilityNodeInfoCompat.setContentDescription(content);
        if (rect == null || rect.isEmpty()) {
            // A missing or empty marker rectangle is replaced by a 1x1 rectangle at the origin, so
            // the node never gets empty bounds.
            rect = new Rect(0, 0, 1, 1);
        }
        accessibilityNodeInfoCompat.setBoundsInParent(rect);
    }
}
