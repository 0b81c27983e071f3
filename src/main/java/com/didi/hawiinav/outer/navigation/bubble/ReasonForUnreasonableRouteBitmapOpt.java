/*
 * Holds the drawing options for a route-reason bubble: background drawable id, text, text color,
 * padding and direction, each set and read through plain accessors. The loader in this package
 * reads only the background id and text. getResourcePaths tags the base description with a fixed
 * reason suffix.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import androidx.annotation.DrawableRes;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class ReasonForUnreasonableRouteBitmapOpt extends BaseBubbleBitmapOpt {

    @DrawableRes
    public int backgroundResId;
    public String textContent;
    public int textColor;
    public int textPadding;
    public int direction;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Passes tag before id to the base constructor, the reverse of this constructor's own
     * parameter order.
     */
    public ReasonForUnreasonableRouteBitmapOpt(long id, String tag) {
        super(tag, id);
    }

    @Override
    public String getResourcePaths() {
        // The result is the base toString plus "reason|", e.g. a base string S gives "Sreason|";
        // the text and background fields do not enter it.
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append("reason|");
        return buffer.toString();
    }
}
