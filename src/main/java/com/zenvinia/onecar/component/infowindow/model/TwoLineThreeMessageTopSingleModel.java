/*
 * Model for an info window with one message on the top line and two on the line below, each held
 * as a SubMessage; final getters expose the fields and the content description covers all three.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * description 第一行一条信息，第二行两条信息的弹窗
 */

public class TwoLineThreeMessageTopSingleModel extends CommonInfoWindowModel {

    private boolean highlighted;
    private SubMessage firstMessage;     // 第一行信息
    private SubMessage secondMessage;    // 第二行第一条信息
    private SubMessage thirdMessage;     // 第二行第二条信息

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final SubMessage getFirstMessage() {
        return firstMessage;
    }

    public final SubMessage getSecondMessage() {
        return secondMessage;
    }

    public final SubMessage getThirdMessage() {
        return thirdMessage;
    }

    /**
     * Passes the three messages to InfoWindowUtils.a top to bottom, with a comma between each
     * pair.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstMessage, ',', secondMessage, ',', thirdMessage);
    }
}
