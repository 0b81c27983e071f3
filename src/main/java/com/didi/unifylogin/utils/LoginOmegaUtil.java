package com.didi.unifylogin.utils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An analytics event of the login: {@code new LoginOmegaUtil(id).add(k, v).send()}. Every event also
 * carries the app's extra params and the params of the current verify scene.
 */
public class LoginOmegaUtil {
    private static final Map<String, Object> extraParams = new ConcurrentHashMap<>();
    private static final Map<String, Object> sceneParams = new ConcurrentHashMap<>();

    private final String eventId;
    private final Map<String, Object> attrs = new HashMap<>();

    public LoginOmegaUtil(String eventId) {
        this.eventId = eventId;
    }

    /** An event about a third-party sign-in: adds its channel. */
    public LoginOmegaUtil(String eventId, AbsThirdPartyLoginBase login) {
        this(eventId);
        if (login != null) {
            add("channel", login.getChannel());
        }
    }

    public LoginOmegaUtil add(String key, Object value) {
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    /** Same as {@link #add}. */
    public LoginOmegaUtil put(String key, Object value) {
        return add(key, value);
    }

    public void send() {
        Map<String, Object> all = new HashMap<>(extraParams);
        all.putAll(sceneParams);
        all.putAll(attrs);
        Omega.trackEvent(eventId, all);
    }

    public static void trackEvent(String eventId) {
        new LoginOmegaUtil(eventId).send();
    }

    /** Params the app adds to every login event. */
    public static void setExtraParams(Map<String, Object> params) {
        extraParams.clear();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    extraParams.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** Params of the verify scene now open (replaced by each new scene). */
    public static void setSceneParams(Map<String, Object> params) {
        sceneParams.clear();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    sceneParams.put(e.getKey(), e.getValue());
                }
            }
        }
    }
}
