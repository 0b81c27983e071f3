/*
 * Reads Apollo toggles and experiment parameters, falling back to the caller's default when the
 * toggle is missing or not allowed, or when any call throws.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 从Apollo获取实验值
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ApolloUtil {

    /**
     * Returns the experiment's paramName value only if the toggle exists and allows; the default
     * also decides the returned type.
     */
    public static <T> T getExperimentIntValue(String toggleName, String paramName, T variable) {
        try {
            IToggle toggle = Apollo.getToggle(toggleName);
            if (toggle != null && toggle.allow()) {
                return toggle.getExperiment().getParam(paramName, variable);
            }
        } catch (Throwable ignore) {
            // 忽略
        }
        return variable;
    }

    public static boolean getToggle(String toggleName, boolean defaultV) {
        try {
            return Apollo.getToggle(toggleName, defaultV).allow();
        } catch (Throwable ignore) {
            // 忽略
        }
        return defaultV;
    }
}
