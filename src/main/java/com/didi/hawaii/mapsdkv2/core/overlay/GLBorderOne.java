/*
 * Draws a closed outline as a single polyline child of an overlay group. The constructor and
 * updatePoints both append the first vertex after the last so the line returns to its start. The
 * getters and setters pass color, width and below-route placement straight through to that
 * polyline.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayGroup;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

abstract class GLBorderOne extends GLOverlayGroup {
    public final GLPolyline polyline;

    public GLBorderOne(@NonNull GLViewManager glViewManager,
                       @NonNull Option option,
                       LatLng[] border,
                       int color,
                       float strokeWidth,
                       boolean bellowRoute,
                       boolean isForceLoad,
                       boolean isPattern) {
        super(glViewManager, option);

        // Closes the ring, e.g. [A, B, C] becomes [A, B, C, A]; an empty array throws at
        // border[0].
        LatLng[] newBorder = new LatLng[border.length + 1];
        System.arraycopy(border, 0, newBorder, 0, border.length);
        newBorder[border.length] = border[0];

        GLPolyline.Option borderOption = new GLPolyline.Option();
        borderOption.setForceLoad(isForceLoad);
        borderOption.setColor(color);
        borderOption.setWidth(strokeWidth);
        borderOption.setPts(newBorder);
        borderOption.setBellowRoute(bellowRoute);
        // Called after the border settings above, so any field that copyTo writes replaces the
        // value set there.
        option.copyTo(borderOption);
        polyline = new GLPolyline(glViewManager, borderOption);
        addView(polyline);
    }

    public int getBorderColor() {
        return polyline.getColor();
    }

    public float getBorderWidth() {
        return polyline.getWidth();
    }

    public void setBorderBellowRoute(boolean isBellow) {
        polyline.setBellowRoute(isBellow);
    }

    public void setBorderColor(int color) {
        polyline.setColor(color);
    }

    public void setBorderWidth(float width) {
        polyline.setWidth(width);
    }

    /**
     * Applies the same closing step as the constructor, e.g. [P, Q] becomes [P, Q, P], and
     * replaces the polyline's points.
     */
    public void updatePoints(LatLng[] points) {
        LatLng[] newPts = new LatLng[points.length + 1];
        System.arraycopy(points, 0, newPts, 0, points.length);
        newPts[points.length] = points[0];

        polyline.setPts(newPts);
    }
}
