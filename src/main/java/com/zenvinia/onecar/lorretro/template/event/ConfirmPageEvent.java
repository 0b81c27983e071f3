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
    }
}
