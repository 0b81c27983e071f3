/*
 * Holds a road-name text; the constructor takes addTime before focus, the reverse of the base
 * constructor's order.
 */
package com.didi.map.base.bubble;

public class BlueBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    public final String text;

    public BlueBubbleBitmapOpt(long addTime, String focus, String text) {
        super(focus, addTime);
        this.text = text;
    }

    @Override
    public String getResourcePaths() {
        // The text sits between the base string and the "|" separator.
        return super.toString() + text + "|";
    }

    public String getText() {
        return text;
    }
}
