/*
 * Contract for a map overlay widget that attaches to a parent view, refreshes on update and relays
 * itself out on size changes, with integer-coded anchor and direction enums.
 */
package com.didi.map.overlay;

import android.view.ViewGroup;

import com.didi.map.alpha.maps.internal.MapComponent;

public interface MapWidget extends MapComponent {
    enum Anchor {
        LEFT_BOTTOM(0),
        CENTER_BOTTOM(4),
        RIGHT_BOTTOM(1),
        LEFT_TOP(3),
        CENTER_TOP(5),
        RIGHT_TOP(2);

        public final int pos;

        Anchor(int pos) {
            this.pos = pos;
        }

        /**
         * Looks up by pos code, not by ordinal, so fromPos(4) gives CENTER_BOTTOM; codes outside 0
         * to 5 fall back to 0, i.e. LEFT_BOTTOM.
         */
        public static Anchor fromPos(int pos) {
            if (pos < 0 || pos >= values().length)
                pos = 0;
            Anchor result = LEFT_BOTTOM;
            for (Anchor a : values()) {
                if (a.pos == pos) {
                    result = a;
                    break;
                }
            }
            return result;
        }

    }

    enum Direction {
        LEFT(0),
        RIGHT(1),
        BOTTOM(2),
        TOP(3);
        public int direction;

        Direction(int direction) {
            this.direction = direction;
        }

        /**
         * Indexes by ordinal, which equals each constant's direction value; out-of-range input
         * becomes LEFT.
         */
        public static final Direction fromInt(int direction){
            if(direction <0 || direction >= Direction.values().length){
                direction = 0;
            }
            return Direction.values()[direction];
        }
    }
    boolean attachToParent(ViewGroup parent);

    void update();

    /** The map's size changed to width x height pixels; the widget lays itself out again. */
    void onSizeChanged(int width, int height);
}
