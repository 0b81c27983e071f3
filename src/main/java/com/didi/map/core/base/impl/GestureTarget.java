package com.didi.map.core.base.impl;

import com.didi.map.base.TextLableOnRoute;

import java.util.List;

/**
 * Lets gesture listeners be added and removed, asks for a redraw when visible, and takes a list of
 * route labels.
 */
public interface GestureTarget {
    void addGestureListener(OnMapGestureListener listener);
    void removeGestureListener(OnMapGestureListener listener);
    void refreshIfVisible();
    void setRouteLabels(List<TextLableOnRoute> textLableOnRoutes);
}
