package com.didi.payment.base.tracker;

import android.text.TextUtils;

import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private String eventName;
    private Map<String, Object> params = new HashMap<>();

    protected Event(String eventName) {
        this.eventName = eventName;
    }

    /**
     * 添加参数
     *
     * @param params 参数
     */
    public final Event addParams(Map<String, Object> params) {
        // A null map is ignored. A key that is already present gets the newer value.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /** Adds one parameter; a key already present gets the newer value. */
    public final Event addParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    /** The report's level, sent as the "level" parameter. */
    public final Event setLevel(int level) {
        this.params.put("level", level);
        return this;
    }

    /** The error behind the report, sent as the "throwable" parameter (class and message). */
    public final Event setThrowable(Throwable throwable) {
        if (throwable != null) {
            this.params.put("throwable", throwable.toString());
        }
        return this;
    }

    /** Sends the event (same as track). */
    public final void report() {
        track();
    }

    public final void track() {
        // A null or empty event name sends nothing.
        if (TextUtils.isEmpty(this.eventName)) {
            return;
        }

        // If Omega is not initialized, only a warning is logged. The event is still handed to
        // trackEvent.
        if (!OmegaConfig.IS_INIT) {
            PayLogUtils.log("PayBase", "PayTracker", "Omega not init.");
        }

        OmegaSDK.trackEvent(eventName, params);
    }

}
