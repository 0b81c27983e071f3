/*
 * Static helpers that read Apollo feature toggles and their experiment parameters. Each lookup
 * asks Apollo for the toggle by name, and most read the parameter only when toggle.allow() is
 * true. Otherwise they return a fallback, which differs between methods: the caller's value, -1,
 * null or false. Some helpers convert the result, such as minutes to milliseconds.
 */
package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    /**
     * True only when the toggle is allowed and the parameter equals 1. An off toggle yields the
     * fallback 0, and so false.
     */
    public static boolean getTripFinishXPanelValue(String toggleName, String parameter) {
        int failValue = 0;
        int isShow = getApolloExperimentValue(toggleName, parameter, failValue);
        return isShow == 1;
    }

    /**
     * Returns failValue when the toggle is not allowed. Otherwise it returns whatever getParam
     * gives, with failValue as its default.
     */
    public static int getApolloExperimentValue(String toggleName, String parameter, int failValue) {

        IToggle toggle = Apollo.getToggle(toggleName);
        boolean result = false;
        int experimentValue = failValue;
        if (toggle.allow()) {
            experimentValue = toggle.getExperiment().getParam(parameter, failValue);
            result = true;
        }
        if (result) {
            return experimentValue;
        }
        return failValue;
    }

    /**
     * Unlike the other readers, this reads the parameter without checking allow(), and the cast to
     * T is unchecked.
     */
    public static <T> T getApolloExperimentParam(String toggleName, String parameter, T defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        Object obj = toggle.getExperiment().getParam(parameter, defaultValue);
        return (T)obj;
    }

    /**
     * Returns failValue when the toggle is null or not allowed.
     */
    public static String getApolloExperimentStringValue(String toggleName, String parameter, String failValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        String result = failValue;
        String experimentValue = "";
        if (toggle != null && toggle.allow()) {
            experimentValue = toggle.getExperiment().getParam(parameter, failValue);
            result = experimentValue;
        }
        return result;
    }

    /**
     * Unlike getApolloExperimentStringValue, an off toggle gives null here rather than failValue.
     * The three phone-protect helpers below pass an empty default and inherit this.
     */
    public static String getApolloExperimentValue(String toggleName, String parameter, String failValue) {
        String experimentValue = null;
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle.allow()) {
            experimentValue = toggle.getExperiment().getParam(parameter, failValue);
        }
        return experimentValue;
    }

    public static String getPhoneProtectCall(String protectToggle, String coloumnName) {
        return getApolloExperimentValue(protectToggle, coloumnName, "");
    }

    public static String getPhoneProtectTitle(String protectToggle, String coloumnName) {
        return getApolloExperimentValue(protectToggle, coloumnName, "");
    }

    public static String getPhoneProtectMessage(String protectToggle, String coloumnName) {
        return getApolloExperimentValue(protectToggle, coloumnName, "");
    }

    public static boolean getStatus(String toggle) {
        return getStatus(toggle, false);
    }

    /**
     * Reports only the toggle's allow() state. The value is passed to Apollo.getToggle as its
     * default, and the one-argument form passes false.
     */
    public static boolean getStatus(String toggle, boolean value) {
        return Apollo.getToggle(toggle, value).allow();
    }

    /**
     * An off or null toggle gives -1, not failValue.
     */
    public static int getApolloExperimentIntValue(String toggleName, String parameter, int failValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(parameter, failValue);
        }
        return -1;
    }

    /**
     * Defaults to 5 through the unchecked generic read, which is unboxed to int on return.
     */
    public static int getAutoCloseTimeOnEvaluated() {
        int defaultTime = 5;
        return getApolloExperimentParam("app_flier_autoclose_evaluate_toggle", "close_time", defaultTime);
    }

    /**
     * True only when the toggle is allowed and the parameter equals trueValue. falseValue is the
     * default passed to getParam.
     */
    public static boolean getApolloExperimentBoolean(String toggleName, String parameter, int falseValue, int trueValue) {
        boolean result = false;
        IToggle toggle = Apollo.getToggle(toggleName);
        boolean experimentValue = false;
        if (toggle.allow()) {
            experimentValue = toggle.getExperiment().getParam(parameter, falseValue) == trueValue;
            result = true;
        }
        if (result) {
            return experimentValue;
        }
        return false;


    }

    public static int getApolloBookingSctxMarkTime() {
        int time = getApolloExperimentValue("sctx_booking_mark", "time", 15);
        // Converts minutes to milliseconds: the default 15 gives 15 × 60 × 1000 = 900000.
        return time * 60 * 1000;
    }

    public static int getBackgroundSctxTime() {
        int time = getApolloExperimentValue("outside_floating_window_new", "background_time", 30);
        // The default of 30 minutes gives 1800000 ms.
        return time * 60 * 1000;
    }


}
