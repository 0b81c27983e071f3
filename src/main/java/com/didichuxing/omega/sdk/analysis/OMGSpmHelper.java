/*
 * Reads the value of the OMGSpm annotation on the runtime class of a Fragment or an Activity,
 * giving null when the argument is null or its class carries no such annotation.
 */
package com.didichuxing.omega.sdk.analysis;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didichuxing.omega.sdk.annotation.OMGSpm;

/**
 * 注解帮助类
 */
public class OMGSpmHelper {

    @Nullable
    public static String getOMGSpmFromAnnotation(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        String res = null;
        // The lookup uses getClass, so it sees the concrete subclass rather than the declared
        // parameter type.
        OMGSpm annotation = fragment.getClass().getAnnotation(OMGSpm.class);
        if (annotation != null) {
            res = annotation.value();
        }
        return res;
    }

    @Nullable
    public static String getOMGSpmFromAnnotation(Activity activity) {
        if (activity == null) {
            return null;
        }
        String res = null;
        OMGSpm annotation = activity.getClass().getAnnotation(OMGSpm.class);
        if (annotation != null) {
            res = annotation.value();
        }
        return res;
    }
}
