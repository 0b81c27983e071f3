package com.didi.navi.core.model;

/**
 * Plain holder of one voice prompt: its text, type, audio file path and duration.
 */
public class NavVoiceText {

    public String text;

    public int type;

    public String audioPath;

    public int duration;
}
