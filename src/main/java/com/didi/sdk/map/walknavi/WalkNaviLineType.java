package com.didi.sdk.map.walknavi;

/** How the walking line was made: by a route service, or as a straight dotted line. */
public enum WalkNaviLineType {
    TYPE_NULL,
    TYPE_CALCUTE_BY_DIDI,
    TYPE_CALCUTE_BY_TENCENT,
    TYPE_NATIVE_DOTTED_STRAIGHT_LINE
}
