/*
 * Holds a highlighted flag, two lines of text, an icon URL and a tag for an info window; the text
 * fields and the tag start empty rather than null.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public class TwoLineImageModel extends CommonInfoWindowModel {
    public boolean highlighted;
    public CharSequence firstLineText = "";
    public CharSequence secondLineText = "";
    public String iconUrl;
    public String tag = "";

    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstLineText, ',', secondLineText);
    }
}
