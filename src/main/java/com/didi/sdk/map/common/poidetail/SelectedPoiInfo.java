package com.didi.sdk.map.common.poidetail;

import com.sdk.poibase.model.RpcPoi;

/** The POI chosen on the detail page: its address and the text shown at the bubble's side. */
public class SelectedPoiInfo {
    public RpcPoi address;
    public String rightDescText;
}
