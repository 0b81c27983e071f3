/*
 * Model for an info window made of two SubMessage entries plus a highlighted flag, all exposed
 * through final getters.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public class TwoLineTwoMessageModel extends CommonInfoWindowModel {

    private boolean highlighted;
    private SubMessage firstMessage;
    private SubMessage secondMessage;

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final SubMessage getFirstMessage() {
        return firstMessage;
    }

    public final SubMessage getSecondMessage() {
        return secondMessage;
    }

    /**
     * Hands both messages to InfoWindowUtils.a, first then second, with a comma between them.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstMessage, ',', secondMessage);
    }
}
