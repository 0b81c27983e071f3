/*
 * Span variant of the four-part two-side window: it holds plain CharSequence texts instead of
 * SubMessage, and a single public visible flag, true by default, instead of one flag per side.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * this model is used for info window like below
 * |AAA_BBB_CCC_DDD|
 */
public class TwoLineTwoSideSpanModel extends CommonInfoWindowModel {
    public boolean visible = true;
    private boolean highlighted;
    private CharSequence firstText;
    private CharSequence secondText;
    private CharSequence thirdText;
    private CharSequence fourthText;

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final CharSequence getFirstText() {
        return firstText;
    }

    public final CharSequence getSecondText() {
        return secondText;
    }

    public final CharSequence getThirdText() {
        return thirdText;
    }

    public final CharSequence getFourthText() {
        return fourthText;
    }

    /**
     * All four texts go to InfoWindowUtils.a with a comma between each pair, whatever the visible
     * flag holds.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstText, ',', secondText, ',', thirdText, ',', fourthText);
    }
}
