package com.didi.sdk.map.common.base.recommend.entity;

/**
 * A box on screen whose side can flip: setDirection records the side and apply makes it take
 * effect.
 */
public interface ICommonSquare extends Comparable<ICommonSquare> {
    double getX();

    double getY();

    float getWidth();

    float getHeight();

    void setDirection(int dir);

    int getDirection();

    void apply();

    /** Records the side the box should take; the change shows on the next apply(). */
    void handler(int direction);
}
