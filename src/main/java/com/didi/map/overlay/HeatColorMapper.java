package com.didi.map.overlay;

import android.graphics.Color;

import com.didi.map.outer.model.HeatOverlayOptions;

public class HeatColorMapper implements HeatOverlayOptions.IColorMapper {
    /**
     * Alpha rises with the square root of the weight and is capped at 255. For example, d = 0.25
     * gives sqrt 0.5 and alpha 200. Above sqrt 0.7, green and blue drop to 78 and 1.
     */
    @Override
    public final int mapColor(double d) {
        int i;
        int i2;
        double min = Math.min(1.0d, d);
        double d2 = 3.0d;
        double d3 = 119.0d;
        double sqrt = Math.sqrt(min);
        if (sqrt > 0.7d) {
            d2 = 1.0d;
            d3 = 78.0d;
        }
        if (sqrt > 0.6d) {
            i2 = (int) ((Math.pow(sqrt - 0.7d, 3.0d) * 20000.0d) +
                    240.0d);
        } else if (sqrt > 0.4d) {
            i2 = (int) ((Math.pow(sqrt - 0.5d, 3.0d) * 20000.0d) + 200.0d);
        } else {
            i2 = (sqrt > 0.2d) ? (int) ((Math.pow(sqrt - 0.3d, 3.0d) * 20000.0d) + 160.0d) : (int) (sqrt * 700.0d);
        }
        if (i2 > 255) {
            i = 255;
        } else {
            i = i2;
        }
        return Color.argb(i, 255, (int) d3, (int) d2);
    }
}
