package com.zenvinia.onecar.lorretro.template.event;

import androidx.annotation.Nullable;

import java.util.Map;

public class ConfirmPageEvent {

    /**
     * Both fields may be null, so readers must check each before use.
     */
    public static class EventEstimateParams {
        @Nullable
        public String eventName;
        @Nullable
        public Map<String, Object> extras;

        /** Params of the estimate asked after the user picked another route on the map. */
        public static EventEstimateParams forRouteSelect() {
            EventEstimateParams params = new EventEstimateParams();
            params.eventName = "route_select";
            return params;
        }
    }
}
