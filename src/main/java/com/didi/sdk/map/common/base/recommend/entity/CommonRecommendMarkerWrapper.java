/*
 * Wraps an ICommonSquare box so markers can be tested for overlap and sorted left to right.
 * overlaps() treats X as the left edge and Y as the vertical centre; compareTo() orders by X alone
 * and casts its argument, so it expects another wrapper.
 */
package com.didi.sdk.map.common.base.recommend.entity;

public class CommonRecommendMarkerWrapper implements Comparable {

    public final ICommonSquare square;
    public CommonRecommendMarkerWrapper next = null;
    public boolean placed = false;

    /** Next marker of a collision chain (see CommonSquareHelper). */
    public CommonRecommendMarkerWrapper mHitTarget = null;
    /** Turned at a screen edge; not to be turned back. */
    public boolean mIsFixed = false;

    public final ICommonSquare getTarget() {
        return square;
    }

    /** Whether the two markers overlap, with the given margin in pixels. */
    public final boolean isCollision(CommonRecommendMarkerWrapper other, double margin) {
        return other != null && overlaps(other, margin);
    }

    public CommonRecommendMarkerWrapper(ICommonSquare square) {
        this.square = square;
    }

    /**
     * The boxes overlap only when both gaps, after subtracting twice the margin, are negative.
     * Example: x1 0, width 100, x2 90, margin 5 gives 90 − 100 − 10 = −20; y 0 and 50 with heights
     * 40 give 50 − 40 − 10 = 0, so no overlap, since touching does not count.
     */
    public final boolean overlaps(CommonRecommendMarkerWrapper other, double inflate) {
        ICommonSquare o = other.square;
        double x1 = square.getX();
        double y1 = square.getY();
        double w1 = square.getWidth();
        double h1 = square.getHeight();
        double x2 = o.getX();
        double y2 = o.getY();
        double w2 = o.getWidth();
        double h2 = o.getHeight();

        double o1x;
        if (x1 < x2) {
            o1x = Math.abs(x1 - x2) - w1 - inflate * 2;
        } else {
            o1x = Math.abs(x1 - x2) - w2 - inflate * 2;
        }
        double o1y = Math.abs(y1 - y2) - ((h1 + h2) / 2) - inflate * 2;
        return o1x < 0 && o1y < 0;
    }

    @Override
    public final int compareTo(Object obj) {
        ICommonSquare o = ((CommonRecommendMarkerWrapper) obj).square;
        double x = square.getX();
        double ox = o.getX();
        if (x < ox) {
            return -1;
        } else if (x > ox) {
            return 1;
        } else {
            return 0;
        }
    }
}
