/*
 * Hooks for adding and removing test views; both methods have empty bodies and TEST is a
 * compile-time false, so calls have no effect.
 */
package com.didi.nav.walk.utils;

import android.view.ViewGroup;

import com.didi.map.outer.map.DidiMap;

import java.util.List;

public class TestUtils {

    public static final boolean TEST = false;

    public static void addBestViewTestView(ViewGroup uiContainer
            , List<DidiMap.ViewBounds> customLabelViewBounds
            , int leftPadding, int topPadding, int rightPadding, int bottomPadding
            , int width, int height) {
    }

    public static void removeBestViewTestView(ViewGroup uiContainer) {
    }
}
