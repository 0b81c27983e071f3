/*
 * Camera bubble option that adds a camera type to the file name and ID kept by the base class.
 * CameraBitmapLoader reads this type to choose one icon or two.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class CameraBubbleBitmapOpt extends BaseBubbleBitmapOpt {
    public final int cameraType;

    public CameraBubbleBitmapOpt(long cameraID, String fileName, int cameraType) {
        super(fileName, cameraID);
        this.cameraType = cameraType;
    }

    public int getCameraType() {
        return this.cameraType;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }
}
