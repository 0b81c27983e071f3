/*
 * Model for a four-part info window split into left and right sides, with four SubMessage fields
 * in display order A to D and public flags that show or hide each side.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * this model is used for info window like below
 * |A_B_C_D|
 */

public class TwoLineTwoSideModel extends CommonInfoWindowModel {

    /**
     * Both sides start visible; callers set these public flags directly to hide one side.
     */
    public boolean leftVisible = true;
    public boolean rightVisible = true;

    private boolean highlighted;
    private SubMessage firstMessage;
    private SubMessage secondMessage;
    private SubMessage thirdMessage;
    private SubMessage fourthMessage;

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

    public final SubMessage getFourthMessage() {
        return fourthMessage;
    }

    /**
     * All four messages go to InfoWindowUtils.a whatever leftVisible or rightVisible hold.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstMessage, ',', secondMessage, ',', thirdMessage, ',', fourthMessage);
    }
}
