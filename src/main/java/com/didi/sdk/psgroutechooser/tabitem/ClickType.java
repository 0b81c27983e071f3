package com.didi.sdk.psgroutechooser.tabitem;

/** How a route tab got selected: by the user on a tab or a route line, or automatically. */
public enum ClickType {
    CLICK_TYPE_TAB,
    CLICK_TYPE_ROUTE,
    CLICK_TYPE_AUTO
}
