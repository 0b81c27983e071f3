/*
 * Holds plain style settings for one span: color, text, top margin and text size.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard;

public class OCEstimateSpanConfig {
    public int color;
    public String text;
    public int marginTop;
    public int textSize;
}
