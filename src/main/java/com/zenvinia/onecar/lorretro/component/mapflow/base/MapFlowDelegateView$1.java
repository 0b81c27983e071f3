/*
 * Departure info-window update callback whose onUpdate does nothing at all.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import com.zenvinia.onecar.component.infowindow.widget.DepartureInfoWindow;

class MapFlowDelegateView$1 implements DepartureInfoWindow.IUpdateCallback {
    @Override
    public final void onUpdate() {
    }
}
