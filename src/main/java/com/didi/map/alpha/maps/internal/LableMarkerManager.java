package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Marker;

public class LableMarkerManager {
    public static void addOtherMarker(Marker p0) { }
    public static void removeOtherMarker(Marker p0) { }

    /**
     * What a block (jam) label bubble is drawn from: its text, type, background file and
     * thumbnail, plus the text size, colours and padding the bubble fills in while drawing.
     */
    public static class BlockBubbleParams {
        public String text;
        public int blockBubbleType;
        public String fileName;
        public String thumbUrl;
        public float textSize;
        public int[] textColors;
        public int[] padding;
    }

    /** Which label bubbles the map shows; the navigation view turns the multi-route bubbles on and off. */
    public static class BubblesSwitch {
        public boolean muitlRouteBubbleVisible;
    }
}
