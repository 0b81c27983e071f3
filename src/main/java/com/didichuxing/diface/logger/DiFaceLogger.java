/*
 * Builds parameter maps for logging events. withBioType adds to the given map, creating one if it
 * is null, and returns it so calls can chain after exitParams.
 */
package com.didichuxing.diface.logger;

import java.util.HashMap;

public class DiFaceLogger {

    public static HashMap<String, Object> exitParams(String exitType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("exitType", exitType);
        return params;
    }

    public static HashMap<String, Object> withBioType(HashMap<String, Object> params, String bioType) {
        if (params == null) params = new HashMap<>();
        params.put("bioType", bioType);
        return params;
    }
}
