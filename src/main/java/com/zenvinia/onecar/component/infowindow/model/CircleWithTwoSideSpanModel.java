/*
 * Holds the same three-part layout as CircleWithTwoSideModel, but each part is a CharSequence, so
 * styled text can be carried. The accessibility text joins first, second and third through
 * InfoWindowUtils.concat with comma separators.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 圆形、两条边数据,支持富文本
 */
public class CircleWithTwoSideSpanModel implements IAccessibleInfoModel {
    private CharSequence first;
    private CharSequence second;
    private CharSequence third;
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final CharSequence getFirst() {
        return first;
    }

    public final CharSequence getSecond() {
        return second;
    }

    public final CharSequence getThird() {
        return third;
    }

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(first, ',', second, ',', third);
    }
}
