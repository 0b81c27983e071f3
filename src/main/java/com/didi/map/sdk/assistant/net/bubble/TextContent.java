package com.didi.map.sdk.assistant.net.bubble;

import java.util.List;

/** A text the assistant shows, with its coloured parts. */
public class TextContent {
    public String text;
    public List<TextAttribute> attributes;
}
