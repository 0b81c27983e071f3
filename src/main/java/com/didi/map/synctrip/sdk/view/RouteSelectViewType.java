package com.didi.map.synctrip.sdk.view;

/** How the route selection view shows: folded, unfolded, or as the recommended-route card. */
public enum RouteSelectViewType {
    COLLAPSED,
    EXPANDED,
    RECOMMEND
}
