package com.didi.map.alpha.maps.internal;

import android.view.accessibility.AccessibilityEvent;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.didi.map.outer.model.Marker;
import java.util.List;

/**
 * Controls the markers of a map.
 */
public interface MarkerControl {

    int getVirtualViewAt(float x, float y);

    void getVisibleVirtualViews(List<Integer> virtualViewIds);

    void onMarkerAdded(Marker marker);

    void onMarkerRemoved(Marker marker);

    void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat);
}
