/*
 * Sends a named event with its parameters to the Omega tracking SDK, dropping any throwable so
 * tracking does not interrupt the caller.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OmgUtil {

    public void up(String key, HashMap<String, Object> params) {
        try {
            Omega.trackEvent(key, params);
        } catch (Throwable ignore) {
        }
    }

}
