/*
 * Single-line bubble with two SubMessage parts and an enabled flag. Its accessibility text passes
 * first and second, separated by a comma, to InfoWindowUtils.concat.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 单行两条文案气泡
 */
public class OneLineTwoMessageModel extends CommonInfoWindowModel {

    private SubMessage first;
    private SubMessage second;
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

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(first, ',', second);
    }

}
