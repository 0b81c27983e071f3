/*
 * Read-only model for a two-line text info window with a highlighted flag; every field is private
 * and exposed only through a final getter.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public class TwoLineMessageModel extends CommonInfoWindowModel {
    private boolean highlighted;
    private CharSequence firstLineText;
    private CharSequence secondLineText;

    public TwoLineMessageModel() {
        super();
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final CharSequence getFirstLineText() {
        return firstLineText;
    }

    public final CharSequence getSecondLineText() {
        return secondLineText;
    }

    /**
     * The content description comes from InfoWindowUtils.a given the first line, a comma and the
     * second line, in that order.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstLineText, ',', secondLineText);
    }
}
