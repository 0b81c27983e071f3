/*
 * Builds a new NaviContextImpl for the given Android context on every call; @Keep stops shrinkers
 * from removing this entry point.
 */
package com.fenrano.hawaii.pedestrian.base;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class NaviContextFactory {
    public static INaviContext createNaviContext(Context context) {
        return new NaviContextImpl(context);
    }
}
