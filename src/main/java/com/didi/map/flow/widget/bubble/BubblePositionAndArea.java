/*
 * Holds one start/end corner pair with its five overlap costs, and orders pairs by their summed
 * cost.
 */
package com.didi.map.flow.widget.bubble;

import androidx.annotation.NonNull;

public class BubblePositionAndArea implements Comparable {

    public Position start;
    public Position end;
    /**
     * Part of the start bubble's body outside the map window; areaEndExcludeSafe is the same
     * measure for the end bubble.
     */
    public float areaStartExcludeSafe;
    /**
     * Overlap of the two bubbles, and the only term used to break ties between equal totals.
     */
    public float areaBubbleToBubble;
    /**
     * Overlap of the start bubble with the end pin; areaEndToMarker is the end bubble's overlap
     * with the start pin.
     */
    public float areaBubbleToMarker;
    public float areaEndExcludeSafe;
    public float areaEndToMarker;

    @Override
    public int compareTo(@NonNull Object object) {
        return compareArea((BubblePositionAndArea) object);
    }

    /**
     * Smaller totals order first, and equal totals put the larger bubble-to-bubble overlap first.
     * A zero total orders after any other, the reverse of the comparator in findBestPositions.
     */
    private int compareArea(@NonNull BubblePositionAndArea next) {
        float area1 = areaBubbleToBubble
                + areaBubbleToMarker
                + areaStartExcludeSafe
                + areaEndToMarker
                + areaEndExcludeSafe;
        float area2 = next.areaBubbleToBubble
                + next.areaBubbleToMarker
                + next.areaStartExcludeSafe
                + next.areaEndToMarker
                + next.areaEndExcludeSafe;
        if (area1 == 0) {
            return 1;
        }
        if (area2 == 0) {
            return -1;
        }
        if (area1 == area2) {
            if (areaBubbleToBubble == next.areaBubbleToBubble) {
                return 0;
            } else if (areaBubbleToBubble > next.areaBubbleToBubble) {
                return -1;
            } else {
                return 1;
            }
        } else {
            if (area1 > area2) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public String toString() {
        return "{" +
                "start=" + start +
                ", end=" + end +
                ", areaStartBubbleAndEndBubble=" + areaBubbleToBubble +
                ", areaStartBubbleAndEndMarker=" + areaBubbleToMarker +
                ", areaStartBubbleExcludeSafe=" + areaStartExcludeSafe +
                ", areaEndBubbleAndStartMarker=" + areaEndToMarker +
                ", areaEndBubbleExcludeSafe=" + areaEndExcludeSafe +
                '}';
    }

}
