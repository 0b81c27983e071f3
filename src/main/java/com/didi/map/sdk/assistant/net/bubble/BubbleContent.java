package com.didi.map.sdk.assistant.net.bubble;

import java.util.List;

/** The hint texts of the assistant's bubble. */
public class BubbleContent {
    public List<TextContent> texts;
}
