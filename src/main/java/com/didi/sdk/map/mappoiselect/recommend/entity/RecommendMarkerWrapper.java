/*
 * Wraps a Square for one collision pass in SquareHelper. It adds the next link that groups
 * overlapping markers and the handled flag that marks markers already placed against a screen
 * edge. Wrappers are created fresh for each pass, so these flags never carry over.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

public class RecommendMarkerWrapper implements Comparable {

    public boolean handled;
    public RecommendMarkerWrapper next;
    private Square square;

    public RecommendMarkerWrapper(Square square1) {
        super();
        square = null;
        this.next = null;
        this.handled = false;
        this.square = square1;
    }

    public final Square getSquare() {
        return this.square;
    }

    private double getLeft(Square square1) {
        return square1.getLeft();
    }

    private double getTop(Square square1) {
        return square1.getTop();
    }

    private int compareByLeft(RecommendMarkerWrapper recommendMarkerWrapper1) {
        Square square1 = recommendMarkerWrapper1.getSquare();
        double left1 = this.getLeft(this.square);
        double left2 = this.getLeft(square1);
        if (left1 < left2) {
            return -1;
        } else if (left1 > left2) {
            return 1;
        } else {
            return 0;
        }
    }

    public final boolean overlaps(RecommendMarkerWrapper recommendMarkerWrapper1, double verticalGapCompensate) {
        boolean overlap = false;
        Square other = recommendMarkerWrapper1.getSquare();
        double this_left = this.getLeft(this.square);
        double this_top = this.getTop(this.square);
        double this_width = (double) square.getWidth();
        double this_height = (double) square.getHeight();
        double other_left = this.getLeft(other);
        double other_top = this.getTop(other);
        double other_width = (double) other.getWidth();
        double other_height = (double) other.getHeight();
        // The horizontal gap is the distance between the left edges minus the width of whichever
        // box starts further left, and the vertical gap uses the mean height. The compensation
        // shrinks both gaps by twice its value. Example: lefts 100 and 150 with an 80-wide left
        // box give -30, and tops 200 and 230 with heights 40 give -10, so the boxes overlap; with
        // compensation 10 the gaps are -50 and -30.
        double width_gap = this_left < other_left ? Math.abs(this_left-other_left)-this_width-verticalGapCompensate*2 : Math.abs(this_left-other_left)-other_width-verticalGapCompensate*2;
        double height_gap = Math.abs(this_top-other_top)-(this_height+other_height)/2-verticalGapCompensate*2;
        if (width_gap<0 && height_gap<0) {
            overlap = true;
        }
        return overlap;
    }

    @Override
    public int compareTo(Object recommendMarkerWrapper1) {
        return this.compareByLeft(
                (RecommendMarkerWrapper) recommendMarkerWrapper1);
    }
}
