/*
 * Mutable, Serializable two-line model whose first line is a plain String and whose second line is
 * a SubMessage, both set through setters; its content description combines the two.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

import java.io.Serializable;

public class WaitRspPopTwoLineModel extends CommonInfoWindowModel implements Serializable {
    private String firstLineText;
    private SubMessage secondLineText;

    public String getFirstLineText() {
        return firstLineText;
    }

    public void setFirstLineText(String firstLineText) {
        this.firstLineText = firstLineText;
    }

    public SubMessage getSecondLineText() {
        return secondLineText;
    }

    public void setSecondLineText(SubMessage secondLineText) {
        this.secondLineText = secondLineText;
    }

    public WaitRspPopTwoLineModel() {
        super();
    }

    /**
     * Passes the first line, a comma and the second-line SubMessage to InfoWindowUtils.a; either
     * field is still null if its setter was never called.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(firstLineText, ',', secondLineText);
    }
}
