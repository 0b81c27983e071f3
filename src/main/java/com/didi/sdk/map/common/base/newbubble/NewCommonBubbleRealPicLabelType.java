package com.didi.sdk.map.common.base.newbubble;

/** Which real-place picture label a departure bubble shows, if any. */
public enum NewCommonBubbleRealPicLabelType {
    NONE,
    REAL_PIC,
    PIC_GUIDE,
    OVER_VIEW_PIC
}
