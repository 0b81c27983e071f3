/*
 * Maps the three fixed station icon keys 0, 1 and 2 to drawable resource ids chosen by the
 * implementer.
 */
package com.didi.map.flow.scene.global;

import androidx.annotation.DrawableRes;

public interface IResourceGetter {
    int DRAWABLE_INTELLI_BUS_STATION = 0;
    int DRAWABLE_INTELLI_BUS_STATION_GET_IN = 1;
    int DRAWABLE_INTELLI_BUS_STATION_GET_OFF = 2;

    @DrawableRes
    int getDrawableResId(int resId);
}
