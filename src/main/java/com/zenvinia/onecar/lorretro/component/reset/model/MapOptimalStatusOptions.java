package com.zenvinia.onecar.lorretro.component.reset.model;

public class MapOptimalStatusOptions {
    /**
     * Map padding in pixels. A zero top is replaced by the status bar height when applied.
     */
    public static final class Padding {
        public int top;
        public int bottom;
        public int left;
        public int right;

        @Override
        public final String toString() {
            return "top=" + top + ",bottom=" + bottom + ",left=" + left+",right=" + right;
        }
    }

    /** Hook a page's map presenter overrides to take the panel's padding (registered as "setPadding"). */
    public void setPadding(Padding padding) {
    }
}
