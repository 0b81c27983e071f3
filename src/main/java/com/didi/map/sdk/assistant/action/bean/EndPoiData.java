package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/** The destination an action sets. */
public class EndPoiData {
    public EndPoi end_poi;

    /** A destination place. */
    public static class EndPoi {
        public RpcPoiBaseInfo base_info;
    }
}
