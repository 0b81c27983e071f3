/*
 * Holds an immutable axis-aligned rectangle in world units with its centre precomputed, and
 * answers the point-in-box, box-in-box and box-overlap tests that QuadTree uses to route inserts
 * and prune queries.
 */
package com.didi.map.overlay;

import com.didi.map.core.point.DoublePoint;

public class BoundingBox {
    public final double centerX;
    public final double centerY;
    public final double maxX;
    public final double maxY;
    public final double minX;
    public final double minY;

    /**
     * Arguments come as minX, maxX, minY, maxY rather than as two corners; the centre is their
     * midpoint, so (0, 10, 0, 4) gives centre (5, 2).
     */
    public BoundingBox(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.centerX = (minX + maxX) / 2.0d;
        this.centerY = (minY + maxY) / 2.0d;
    }

    /**
     * Uses strict comparisons, unlike the inclusive containsPoint and contains, so boxes that only
     * share an edge, such as x 0..10 and 10..20, do not overlap.
     */
    private boolean overlaps(double otherMinX, double otherMaxX, double otherMinY, double otherMaxY) {
        return otherMinX < this.maxX && this.minX < otherMaxX && otherMinY < this.maxY && this.minY < otherMaxY;
    }

    public final boolean containsPoint(double x, double y) {
        return this.minX <= x && x <= this.maxX && this.minY <= y && y <= this.maxY;
    }

    public final boolean intersects(
            BoundingBox other) {
        return overlaps(other.minX, other.maxX, other.minY, other.maxY);
    }

    public final boolean containsPoint(DoublePoint doublePoint) {
        return containsPoint(doublePoint.x, doublePoint.y);
    }

    public final boolean contains(
            BoundingBox other) {
        return other.minX >= this.minX && other.maxX <= this.maxX && other.minY >= this.minY && other.maxY <= this.maxY;
    }
}
