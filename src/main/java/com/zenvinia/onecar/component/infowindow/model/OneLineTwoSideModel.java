/*
 * Single-line bubble with one SubMessage at each end and an enabled flag. The description joins
 * the two ends with a comma through InfoWindowUtils.concat.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 单行两端气泡
 */
public class OneLineTwoSideModel extends CommonInfoWindowModel {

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
