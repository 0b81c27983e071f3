/*
 * Data for a single-line circular countdown bubble: an enabled flag that starts false, the
 * displayed text, and a title that is used only in the accessibility description, where it is
 * joined to the text by a comma.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 圆形倒计时气泡
 */
public class CircleCountDownModel implements IAccessibleInfoModel {

    private boolean enabled = false;
    private CharSequence text;
    private String title;

    public final boolean isEnabled() {
        return enabled;
    }

    public final CharSequence getText() {
        return text;
    }

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.concat(title, ',', text);
    }
}
