/*
 * Pairs a CharSequence message with a WaitRspPopETATimeModel that holds the waited time; both are
 * read-only.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public class WaitRspPopETAModel extends CommonInfoWindowModel {
    private WaitRspPopETATimeModel time;
    private CharSequence text;

    public WaitRspPopETAModel() {
        super();
    }

    public final WaitRspPopETATimeModel getTime() {
        return time;
    }

    public final CharSequence getText() {
        return text;
    }

    /**
     * The text comes before the time in the arguments given to InfoWindowUtils.a, with a comma
     * between them.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(text, ',', time);
    }
}
