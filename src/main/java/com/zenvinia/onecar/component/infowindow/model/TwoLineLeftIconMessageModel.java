/*
 * Carries read-only data for an info window with two text lines and a left icon, which may be held
 * as a Bitmap, an int type or a URL, plus a highlighted flag.
 */
package com.zenvinia.onecar.component.infowindow.model;

import android.graphics.Bitmap;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public class TwoLineLeftIconMessageModel extends CommonInfoWindowModel {

    private boolean highlighted;
    private CharSequence firstLineText;
    private CharSequence secondLineText;
    private Bitmap icon;
    private int iconType;
    private String iconUrl;

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final CharSequence getFirstLineText() {
        return firstLineText;
    }

    public final CharSequence getSecondLineText() {
        return secondLineText;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final int getIconType() {
        return iconType;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    /**
     * Passes the two text lines, with a comma separator between them, to InfoWindowUtils.a; none
     * of the icon fields take part in the description.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstLineText, ',', secondLineText);
    }
}
