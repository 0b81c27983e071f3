/*
 * Implementers return a View for a caller-given width and height.
 */
package com.didi.map.synctrip.sdk.routedata;

import android.view.View;

public interface ICarInfoWindowViewProvider {
    /**
     * 通过宽和高，获取到该宽和高的view
     */
    View getCarInfoWindowView(int width, int height);
}
