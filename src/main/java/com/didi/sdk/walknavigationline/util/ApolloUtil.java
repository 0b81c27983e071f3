/*
 * Reads two walk-navigation gap settings from the experiment parameters of one remote feature
 * toggle, using defaults when the toggle is off or a value fails to parse.
 */
package com.didi.sdk.walknavigationline.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static int getWalkTimeDistanceGap() {
        int gap = 10;
        final IToggle toggle = Apollo.getToggle("map_walk_navigation_distance_toggle");
        if (toggle.allow()){
            final IExperiment experiment = toggle.getExperiment();
            try {
                gap = experiment.getIntParam("distance_gap", 10);
            } catch (NumberFormatException e){
            }
        }
        return gap;
    }

    public static long getWalkTimeGap() {
        // Falls back to 1 both when the toggle is off and when parsing throws.
        int gap = 1;
        final IToggle toggle = Apollo.getToggle("map_walk_navigation_distance_toggle");
        if (toggle.allow()){
            final IExperiment experiment = toggle.getExperiment();
            try {
                gap = experiment.getIntParam("time", 1);
            } catch (NumberFormatException e){
                gap = 1;
            }
        }
        // Multiplies by 1000, so the default 1 returns 1000 and a parameter of 3 returns 3000.
        return gap * 1000;
    }


}
