/*
 * Mutable, Serializable holder for a waited time as a long and its display text; it is the time
 * part of WaitRspPopETAModel and can also serve as an info window model on its own.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

import java.io.Serializable;

public class WaitRspPopETATimeModel extends CommonInfoWindowModel implements Serializable {
    private long waitedTime;
    private CharSequence waitedText;

    public WaitRspPopETATimeModel() {
        super();
    }

    public CharSequence getWaitedText() {
        return waitedText;
    }

    public void setWaitedText(CharSequence waitedText) {
        this.waitedText = waitedText;
    }

    public long getWaitedTime() {
        return waitedTime;
    }

    public void setWaitedTime(long waitedTime) {
        this.waitedTime = waitedTime;
    }

    /**
     * Unlike the other models, no separator is passed between the time and the text.
     */
    @Override
    public String getContentDescription() {
        return InfoWindowUtils.a(waitedTime, waitedText);
    }
}
