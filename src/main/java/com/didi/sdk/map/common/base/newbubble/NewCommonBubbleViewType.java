package com.didi.sdk.map.common.base.newbubble;

/** How a departure bubble lays out its content: text only, or with an image. */
public enum NewCommonBubbleViewType {
    DEFAULT,
    LAYOUT_IMAGE
}
