/*
 * Pairs a screen rect with the side of the marker it sits on, as one bubble placement built and
 * returned by RectPositionUtil.
 */
package com.didi.map.synctrip.sdk.rectposition;

import android.graphics.Rect;

import com.didi.common.map.Map;

import java.io.Serializable;

public class RectPositionData implements Serializable {

    public Rect rect;
    // 默认为top
    public Map.InfoWindowAdapter.Position position = Map.InfoWindowAdapter.Position.TOP;

    /**
     * Arguments are stored as given, so the TOP default only holds until this constructor runs,
     * and a null position replaces it.
     */
    public RectPositionData(Map.InfoWindowAdapter.Position position, Rect rect) {
        this.rect = rect;
        this.position = position;
    }

    @Override
    public String toString() {
        return "RectPositionData{" +
                "rect=" + rect +
                ", position=" + position +
                '}';
    }
}
