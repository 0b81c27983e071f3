package com.didi.map.poiconfirm.recommend.entity;

public interface Square extends Comparable<Square> {

    void setDirection(int direction);

    int getDirection();

    double getLeft();

    double getTop();

    float getWidth();

    float getHeight();

    void apply();
}
