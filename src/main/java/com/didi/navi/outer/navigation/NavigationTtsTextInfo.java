package com.didi.navi.outer.navigation;

/**
 * Declares no fields or methods.
 */
public class NavigationTtsTextInfo {
}
