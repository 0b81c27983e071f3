package com.didi.common.navigation.data;

/**
 * One voice prompt of the navigation: the text to be spoken.
 */
public class TtsText {
    public String text;
}
