/*
 * Carries the drawing options for a safety camera bubble: a camera type fixed at construction, a
 * direction and a two-element x/y padding. The loader uses camera type to choose single or
 * composite drawing and padding as the icon offset. getResourcePaths appends a camera marker and
 * the night flag to the base description.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class SpaceTimeSafetyBitmapOpt extends BaseBubbleBitmapOpt {

    /**
     * Type 1 draws one asset; any other value composites background and camera.
     */
    public final int cameraType;
    public int direction;
    public final int[] padding = new int[2];

    public SpaceTimeSafetyBitmapOpt(long id, String tag, int cameraType) {
        super(tag, id);
        this.cameraType = cameraType;
    }


    public int getCameraType() {
        return cameraType;
    }


    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int[] getPadding() {
        // Returns the live array, so writes by callers change this option's padding.
        return padding;
    }

    public void setPadding(int padding_x, int padding_y) {
        this.padding[0] = padding_x;
        this.padding[1] = padding_y;
    }

    @Override
    public String getResourcePaths() {
        StringBuilder buffer = new StringBuilder(super.toString());
        // e.g. a night option with base string S gives "Scameratrue|".
        buffer.append("camera").append(isNight()).append("|");
        return buffer.toString();
    }
}
