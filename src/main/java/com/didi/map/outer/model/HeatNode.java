package com.didi.map.outer.model;

/** One weighted point of a heat map, in pixels of the heat tile. */
public class HeatNode {
    private final double x;
    private final double y;
    private final double value;

    public HeatNode(double x, double y, double value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getValue() {
        return value;
    }
}
