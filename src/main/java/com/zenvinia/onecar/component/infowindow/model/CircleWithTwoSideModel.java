/*
 * Holds three SubMessage parts and an enabled flag for the circle-with-two-sides countdown bubble.
 * The accessibility text passes first, second and third, in display order with commas between
 * them, to InfoWindowUtils.concat.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 圆形、两条边数据
 */
public class CircleWithTwoSideModel implements IAccessibleInfoModel {
    private SubMessage first;
    private SubMessage second;
    private SubMessage third;
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final SubMessage getFirst() {
        return first;
    }

    public final SubMessage getSecond() {
        return second;
    }

    public final SubMessage getThird() {
        return third;
    }

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(first, ',', second, ',', third);
    }

}
