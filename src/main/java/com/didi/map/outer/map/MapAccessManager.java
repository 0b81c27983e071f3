package com.didi.map.outer.map;

import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

/** Exposes the map's markers to accessibility services as virtual views. */
public interface MapAccessManager {
    /** The id of the virtual view at (x, y), or a negative value when there is none. */
    int getVirtualViewAt(float x, float y);

    void getVisibleVirtualViews(List<Integer> virtualViewIds);

    void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);
}
