package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

/** Something drawn on the map (marker, line, locator ...); bounds are unknown unless an element says. */
public interface IMapElement {
    default Rect getBounds() {
        return null;
    }

    default Rect getBound() {
        return null;
    }

    default RectF getPixel20Bound(float centerX, float centerY, float mapZoom) {
        return null;
    }
}
