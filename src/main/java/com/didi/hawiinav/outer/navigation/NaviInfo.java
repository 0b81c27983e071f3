package com.didi.hawiinav.outer.navigation;

/** Navigation state snapshot delivered by NavigationWrapper's onNaviInfoChanged callback. */
public class NaviInfo {
}
