/*
 * Builds analytics events fluently: add(eventId) creates an adder with an empty parameter map,
 * add(key, value) chains parameters, and report sends the event id and map through
 * Omega.trackEvent.
 */
package com.didi.map.setting.sdk;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class MapSettingOmega {

    /**
     * 打点工具类.
     */
    public static class OmgEventAdder {

        public HashMap params;
        public String eventId;

        /**
         * 添加参数.
         */
        public OmgEventAdder add(String key, Object value) {
            // Null values are dropped silently, and a repeated key overwrites the earlier value.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * 上传
         */
        public void report() {
            Omega.trackEvent(eventId, params);
        }
    }

    public static OmgEventAdder add(String eventId) {
        OmgEventAdder adder = new OmgEventAdder();
        adder.params = new HashMap();
        adder.eventId = eventId;
        return adder;
    }
}
