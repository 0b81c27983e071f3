/*
 * Mutable state that a reset presenter fills and then publishes as a whole. Each presenter owns
 * one instance.
 */
package com.zenvinia.onecar.lorretro.component.reset.model;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResetMapModel {
    public boolean clicked = false;
    public boolean pending = false;
    /** Back to the user's location instead of a best view. */
    public boolean toLocation = false;
    public MapOptimalStatusOptions.Padding padding;
    public LatLng center;
    public float zoom;
    /**
     * Final lists are cleared and refilled in place on each refresh and never replaced.
     */
    public final List<LatLng> routePoints = new ArrayList<>();
    public final Set<String> elementTags = new HashSet<>();
}
