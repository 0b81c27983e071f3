package com.didi.sdk.map.mappoiselect.recommend.entity;

/**
 * A recommended point's label on the screen, as the overlap passes see it: its box (left, top,
 * width, height in pixels) and the side of the point it stands on (1 right, 0 left).
 */
public interface Square extends Comparable {

    double getLeft();

    double getTop();

    float getWidth();

    float getHeight();

    int getSide();

    void setSide(int side);

    /** Moves the label to the side last set. */
    void updateSide();
}
