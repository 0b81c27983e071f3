package com.sdk.poibase.model.recsug;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing tips-bar model of the suggestion list: text with coloured spans, its
 * colours, whether it is clickable ("1") and an optional right-hand button.
 */
public class TipsBarInfo extends TipsInfo {
    private static final long serialVersionUID = 1L;

    public String contentColor;
    public String clickable;
    public ArrayList<TipsAttribute> tips_attribute;
    public RightButton right_button;

    /** A coloured span of the tip text: [location, location + length). font_type 0 normal, else bold. */
    public static class TipsAttribute implements Serializable {
        private static final long serialVersionUID = 1L;

        public int location;
        public int length;
        public String color;
        public int font_type;
    }

    /** The button at the right of the bar. */
    public static class RightButton implements Serializable {
        private static final long serialVersionUID = 1L;

        public String content;
        public String content_color;
        public String borderColor;
        public int font_type;
    }
}
