/*
 * Keeps one shared parameter map filled by ParamCombiner. App and device entries are added only on
 * the first initParams call, while configuration entries are re-applied on every call because
 * their getters may return new values.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ParameterHelper {

    private volatile static ParameterHelper instance;
    private static boolean initialized;
    private Map<String, String> params = new HashMap<>();
    private ParamCombiner paramCombiner = new ParamCombiner();

    public static ParameterHelper getInstance() {
        if (instance == null) {
            synchronized (ParameterHelper.class) {
                if (instance == null) {
                    instance = new ParameterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the map itself rather than a copy, so a later initParams call changes what earlier
     * callers hold.
     */
    public final Map<String, String> getParams() {
        return params;
    }

    public final void initParams(Context context) {
        if (!initialized) {
            paramCombiner.addAppParams(context, params);
            paramCombiner.addDeviceParams(context, params);
        }
        paramCombiner.addConfigParams(params);
        initialized = true;
    }
}
