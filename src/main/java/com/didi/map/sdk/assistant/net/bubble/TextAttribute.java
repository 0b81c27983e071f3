package com.didi.map.sdk.assistant.net.bubble;

/** A coloured part of a text: from location, length chars, in color (e.g. "#FF6400"). */
public class TextAttribute {
    public int location;
    public int length;
    public String color;
}
