package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.alpha.maps.internal.MarkerViewControl;

/**
 * Acts as a map element handle that passes each operation to its MarkerViewControl, together with
 * itself and its tag. Both bounds methods return null.
 */
public class MarkerView implements IMapElement {
    public final MarkerViewControl control;
    public Object tag;

    public MarkerView(MarkerViewControl control, Object tag) {
        this.control = control;
        this.tag = tag;
    }

    public void remove() {
        // The tag is cleared after removal, so a later setCenter passes a null tag to the control.
        control.remove(this, this.tag);
        this.tag = null;
    }

    public void setCenter(LatLng latLng) {
        control.setCenter(this, this.tag, latLng);
    }

    @Override public Rect getBound() {
        return null;
    }

    @Override public RectF getPixel20Bound(float centerX, float centerY, float mapZoom) {
        return null;
    }
}
