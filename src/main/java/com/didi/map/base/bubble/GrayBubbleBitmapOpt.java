/*
 * Holds a gray bubble's text, which the resource-path string appends to the base string before the
 * "|" separator.
 */
package com.didi.map.base.bubble;

public class GrayBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    public final String text;

    public GrayBubbleBitmapOpt(long addTime, String focus, String text) {
        super(focus, addTime);
        this.text = text;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + text + "|";
    }

    public String getText() {
        return text;
    }
}
