package com.didi.map.sdk.fullscreen.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtils {

    /** Remote switch listing phone models that have a screen cutout the system does not report. */
    private static final String TOGGLE_SPECIAL_PHONE_MODEL = "map_fullscreen_special_phone_model";

    /**
     * True when the switch is on and this device's model is in its comma-separated "models"
     * list (compared without case). Any failure reading the switch gives false.
     */
    public static boolean isSpecialPhoneModel(Context context) {
        try {
            IToggle toggle = Apollo.getToggle(TOGGLE_SPECIAL_PHONE_MODEL);
            if (toggle == null || !toggle.allow()) {
                return false;
            }
            IExperiment experiment = toggle.getExperiment();
            if (experiment == null) {
                return false;
            }
            String models = experiment.getParam("models", "");
            if (TextUtils.isEmpty(models) || TextUtils.isEmpty(Build.MODEL)) {
                return false;
            }
            for (String model : models.split(",")) {
                if (Build.MODEL.trim().equalsIgnoreCase(model.trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Falls through to false.
        }
        return false;
    }
}
