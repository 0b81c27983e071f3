/*
 * Supplies an info window for any marker and position as a one-element array holding the stored
 * view.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

class BaseBikeMainPageScene$3 implements Map.InfoWindowAdapter {
    View view;

    BaseBikeMainPageScene$3() {
    }

    @Override
    public final View[] a(Marker marker, Map.InfoWindowAdapter.Position position) {
        return new View[]{this.view};
    }
}
