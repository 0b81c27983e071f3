package com.didi.map.element.utils;

/**
 * One segment of an estimate text: its words, its style type (-1 plain, 2 struck through, 4
 * coloured) and where it starts and ends in the joined text.
 */
public class MapElementOCEstimateSpanConfig {
    public String text;
    public int type;
    public int start;
    public int end;
}
