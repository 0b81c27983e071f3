/*
 * One text segment of a bubble. text, distance, unit and extra feed toString, while the public
 * title, subtitle and priority fields play no part in it.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

/**
 * 子消息
 */
public class SubMessage {

    public String title;

    public String subtitle;

    private String text;

    public int priority;

    private double distance;

    private String extra;

    private String unit;


    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final double getDistance() {
        return distance;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // distance and unit are passed with no separator between them, so the number and its unit
        // form one piece; commas separate text, that piece, and extra.
        return InfoWindowUtils.concat(text, ',', distance, unit, ',', extra);
    }
}
