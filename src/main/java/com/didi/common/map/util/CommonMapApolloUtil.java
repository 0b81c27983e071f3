/*
 * Reads one remote feature toggle for the user location accuracy circle. One method gives the
 * minimum and maximum radius and the other says whether to show the circle. Both fall back to
 * fixed values when the toggle is off.
 */
package com.didi.common.map.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class CommonMapApolloUtil {

    @NonNull
    public static int[] getAccuracyValue() {
        int[] accuracyValue = new int[]{30, 100};
        IToggle toggle = Apollo.getToggle("android_user_location_accuracy_circle");
        if (!toggle.allow()) {
            return accuracyValue;
        }

        IExperiment experiment = toggle.getExperiment();
        // A parameter missing from the experiment keeps its default, so the result is always min
        // then max.
        accuracyValue[0] = experiment.getParam("radius_min",
                30);
        accuracyValue[1] = experiment.getParam("radius_max",
                100);
        return accuracyValue;
    }

    public static boolean showAccuracyCircle() {
        IToggle toggle = Apollo.getToggle("android_user_location_accuracy_circle");
        if (!toggle.allow()) {
            return false;
        }
        // Only the exact string "1" shows the circle, and an absent parameter counts as "0".
        return TextUtils.equals("1", toggle.getExperiment().getParam("is_show", "0"));
    }

}
