/*
 * Plain holder for a text span's start, end, type and text.
 */
package com.sdk.address.address.confirm.departure;

public class PoiSelectOCEstimateSpanConfig {
    public int start;
    public int end;
    public int type;
    public String text;
}
