package com.didi.sdk.map.mapbusiness.departure.recommend.entity;

/**
 * A recommended point's label on the screen, as the overlap passes see it: its box (x, y, width,
 * height in pixels) and the side of the point it stands on (1 right, 0 left). The direction
 * methods are other names of the side ones.
 */
public interface Square extends Comparable {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getSide();

    void setSide(int side);

    /** Moves the label to the side last set. */
    void applySide();

    default double getLeft() {
        return getX();
    }

    default int getDirection() {
        return getSide();
    }

    default void setDirection(int direction) {
        setSide(direction);
    }

    default void updatePosition() {
        applySide();
    }
}
