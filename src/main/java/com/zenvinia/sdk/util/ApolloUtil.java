/*
 * Helpers that read Apollo toggles and their experiment params, looking the toggle up anew on
 * every call. The variants differ in what they return when the toggle does not allow and in
 * whether they guard against a null toggle. Choosing one therefore changes the result for users
 * outside an experiment.
 */
package com.zenvinia.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static String getApolloExperimentValue(String toggleKey, String param, String defValue) {
        IToggle toggle = Apollo.getToggle(toggleKey);
        // Stays null when the toggle does not allow, so this overload returns null rather than
        // defValue in that case.
        String value = null;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            value = experiment.getParam(param, defValue);
        }

        return value;
    }

    public static int getApolloExperimentValue(String toggleKey, String param, int defValue) {
        IToggle toggle = Apollo.getToggle(toggleKey);
        int value = defValue;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            value = experiment.getParam(param, defValue);
        }

        return value;
    }

    /**
     * Reads the param without checking allow(), unlike the other getters here.
     */
    public static <T> T getApolloExperimentParam(String toggleKey, String paramKey, T def) {

        IToggle toggle = Apollo.getToggle(toggleKey);
        IExperiment exper = toggle.getExperiment();
        return exper.getParam(paramKey, def);
    }

    public static int getApolloExperimentIntValue(String toggleKey, String param, int defValue) {
        IToggle toggle = Apollo.getToggle(toggleKey);
        // The null check lets a missing toggle fall back to defValue instead of failing.
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(param, defValue);
        }
        return defValue;
    }

    public static String getApolloExperimentStringValue(String toggleKey, String param, String defValue) {
        IToggle toggle = Apollo.getToggle(toggleKey);
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getStringParam(param, defValue);
        }
        return defValue;
    }

    public static boolean getStatus(String key) {
        return getStatus(key, false);
    }

    public static boolean getApolloExperimentBoolean(String toggleKey, String param, int defValue, int type) {
        IToggle toggle = Apollo.getToggle(toggleKey);

        // True only when the toggle allows and the int param, read with defValue as its fallback,
        // equals type.
        if (toggle.allow() && toggle.getExperiment().getParam(param, Integer.valueOf(defValue)) == type) {
            return true;
        }
        return false;
    }

    public static boolean getStatus(String key, boolean def) {
        // def is handed to Apollo as the toggle's default, and allow() alone decides the result.
        IToggle toggle = Apollo.getToggle(key, def);
        boolean isOpen = toggle.allow();

        return isOpen;
    }

    public static boolean isOpenCarPoolStation() {
        // Defaults to open (true) for this toggle key.
        return getStatus("app_flier_carpool_station_toggle_v5", true);
    }
}
