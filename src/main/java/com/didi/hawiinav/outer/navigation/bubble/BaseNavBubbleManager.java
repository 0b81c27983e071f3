/*
 * Base class for navigation bubble managers. It keeps the non-null NavigationView it was built
 * with and reaches the map through it, so getDidiMap may return null.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.navigation.NavigationView;
import com.didi.map.outer.map.DidiMap;

/**
 *  私有类
 */
public class BaseNavBubbleManager {
    @NonNull
    protected final NavigationView navigationView;

    public BaseNavBubbleManager(@NonNull NavigationView navigationView) {
        this.navigationView = navigationView;
    }
    @Nullable
    public DidiMap getDidiMap() {
        return navigationView.getDidiMap();
    }
}
