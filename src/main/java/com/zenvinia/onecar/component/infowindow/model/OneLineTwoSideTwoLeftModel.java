/*
 * Single-line two-ended bubble with three SubMessage parts and an enabled flag. The accessibility
 * text passes first, second and third, in order and separated by commas, to
 * InfoWindowUtils.concat.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 单行两端气泡，左侧两条文案
 */
public class OneLineTwoSideTwoLeftModel extends CommonInfoWindowModel {

    private SubMessage first;
    private SubMessage second;
    private SubMessage third;
    private boolean enabled;

    public final SubMessage getFirst() {
        return first;
    }

    public final SubMessage getSecond() {
        return second;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final SubMessage getThird() {
        return third;
    }

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(first, ',', second, ',', third);
    }
}
