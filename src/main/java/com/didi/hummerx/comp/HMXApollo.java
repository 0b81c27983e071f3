package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/** Exposed to Hummer scripts as "Apollo": the app's feature toggles. */
@Component("Apollo")
public class HMXApollo {

    @JsMethod("isApolloAllowed")
    public static boolean isApolloAllowed(String name) {
        IToggle toggle = name == null ? null : Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    /** The toggle's experiment param key, or defaultValue when the toggle is off or lacks it. */
    @JsMethod("readApolloParam")
    public static Object readApolloParam(String name, String key, Object defaultValue) {
        IToggle toggle = name == null || key == null ? null : Apollo.getToggle(name);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return defaultValue;
        }
        return toggle.getExperiment().getParam(key, defaultValue);
    }
}
