package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** Exposed to Hummer scripts as "Omega": a script's tracking events and errors. */
@Component("Omega")
public class HMXOmega {

    @JsMethod("trackEvent")
    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    /** The error is tracked as event errorId with its type, message, stack and page url. */
    @JsMethod("trackError")
    public static void trackError(String errorId, String type, String msg, String stack, String url, Map<String, Object> attrs) {
        Map<String, Object> all = attrs == null ? new HashMap<>() : new HashMap<>(attrs);
        all.put("type", type);
        all.put("msg", msg);
        all.put("stack", stack);
        all.put("url", url);
        Omega.trackEvent(errorId, all);
    }
}
