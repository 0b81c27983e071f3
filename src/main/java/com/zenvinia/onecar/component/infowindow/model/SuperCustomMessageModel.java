/*
 * Data for a single-line bubble whose four SuperSubMessage parts each carry their own text and
 * value units, plus an enabled flag. The accessibility description passes all four parts, in order
 * and separated by commas, to InfoWindowUtils.concat.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 单行文案，每个文案可以动态配置颜色
 */
public class SuperCustomMessageModel extends CommonInfoWindowModel {

    private SuperSubMessage first;
    private SuperSubMessage second;
    private SuperSubMessage third;
    private SuperSubMessage fourth;
    private boolean enabled;

    public final SuperSubMessage getFirst() {
        return first;
    }

    public final SuperSubMessage getSecond() {
        return second;
    }

    public final SuperSubMessage getThird() {
        return third;
    }

    public final SuperSubMessage getFourth() {
        return fourth;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(first, ',',
                second, ',',
                third, ',',
                fourth);
    }
}
