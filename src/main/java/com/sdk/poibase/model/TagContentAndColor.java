package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tag label drawn above a bubble: text, its colour, icon, border, and one or two background
 * colours (two make a gradient, left to right).
 */
public class TagContentAndColor implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String contentColor;
    public ArrayList<String> backgroundColor;
    public String borderColor;
    public float borderWidth;
    public String icon;
    public String jumpUrl;
}
