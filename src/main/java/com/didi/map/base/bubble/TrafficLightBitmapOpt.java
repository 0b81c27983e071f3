/*
 * Holds the display options for a traffic-light bubble: fixed text, content and count, plus light,
 * direction and animation values that can change. getResourcePaths builds a string from the
 * parent's toString, the text and the night flag.
 */
package com.didi.map.base.bubble;

public class TrafficLightBitmapOpt extends BaseBubbleBitmapOpt {

    public final String text;
    public final String content;
    public final int count;
    public int light;
    public int direction;
    public boolean animation;

    /**
     * activeIndex is stored as count and returned by getCount.
     */
    public TrafficLightBitmapOpt(String resources, long version, String text, int activeIndex, String content) {
        super(resources, version);
        this.text = text;
        this.content = content;
        this.count = activeIndex;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getLight() {
        return light;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public String getResourcePaths() {
        // The result changes when text or night mode changes. Light, direction and animation are
        // not part of it.
        return super.toString() + text + isNight() + "|";
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public boolean isAnimation() {
        return animation;
    }
}
