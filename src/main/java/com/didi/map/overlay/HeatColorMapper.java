/*
 * Maps a heat weight to an orange ARGB colour whose alpha rises with the square root of the weight
 * and is capped at 255.
 */
package com.didi.map.overlay;

import android.graphics.Color;

import com.didi.map.outer.model.HeatOverlayOptions;

public class HeatColorMapper implements HeatOverlayOptions.IColorMapper {
    @Override
    public final int mapColor(double d) {
        int alpha;
        int rawAlpha;
        double min = Math.min(1.0d, d);
        double blue = 3.0d;
        double green = 119.0d;
        double sqrt = Math.sqrt(min);
        if (sqrt > 0.7d) {
            blue = 1.0d;
            green = 78.0d;
        }
        // Alpha is chosen by sqrt range. For example, d = 0.25 gives sqrt 0.5 and alpha 200; d = 1
        // gives 780, capped to 255 with green 78 and blue 1; d = 0.01 gives 70.
        if (sqrt > 0.6d) {
            rawAlpha = (int) ((Math.pow(sqrt - 0.7d, 3.0d) * 20000.0d) +
                    240.0d);
        } else if (sqrt > 0.4d) {
            rawAlpha = (int) ((Math.pow(sqrt - 0.5d, 3.0d) * 20000.0d) + 200.0d);
        } else {
            rawAlpha = (sqrt > 0.2d) ? (int) ((Math.pow(sqrt - 0.3d, 3.0d) * 20000.0d) + 160.0d) : (int) (sqrt * 700.0d);
        }
        if (rawAlpha > 255) {
            alpha = 255;
        } else {
            alpha = rawAlpha;
        }
        return Color.argb(alpha, 255, (int) green, (int) blue);
    }
}
