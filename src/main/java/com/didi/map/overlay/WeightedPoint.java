/*
 * Holds a cell centre with an accumulated weight. It is built from a GridKey, and HeatDataGrid
 * grows it through setWeight as more points land in the cell.
 */
package com.didi.map.overlay;

import com.didi.map.core.point.DoublePoint;

public class WeightedPoint {
    private DoublePoint point;
    private double weight;

    public WeightedPoint(GridKey gridKey, double weight) {
        this.point = new DoublePoint(gridKey.gridX, gridKey.gridY);
        this.weight = weight;
    }

    public final DoublePoint getPoint() {
        return this.point;
    }

    public final void setWeight(double weight) {
        this.weight = weight;
    }

    public final double getWeight() {
        return this.weight;
    }

    /**
     * Equality and hash depend only on the point, so two cells at the same spot match even when
     * their weights differ.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof WeightedPoint) && ((WeightedPoint) obj).point.equals(
                this.point);
    }

    @Override
    public int hashCode() {
        return this.point.hashCode();
    }

    @Override
    public String toString() {
        return "x:" + this.point.x + ", y:" + this.point.y;
    }
}
