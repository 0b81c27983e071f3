/*
 * Holds an illegal-parking bubble's text; its resource-path string depends on the V2 flag.
 */
package com.didi.map.base.bubble;

public class IllegalParkBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    public final String text;

    public IllegalParkBubbleBitmapOpt(String focus, long addTime, String text) {
        super(focus, addTime);
        this.text = text;
    }

    @Override
    public String getResourcePaths() {
        // V2 strings use the night flag and noting direction instead of the text, matching what
        // the loader renders; older options use the text.
        if (isV2()) {
            return super.toString() + isNight() + getNotingDirection() + "|";
        } else {
            return super.toString() + text + "|";
        }
    }

    public String getText() {
        return text;
    }
}
