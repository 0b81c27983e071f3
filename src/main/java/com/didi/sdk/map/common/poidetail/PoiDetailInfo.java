package com.didi.sdk.map.common.poidetail;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/** What the POI detail map shows: the main POI, the chosen POI, the sub POIs and the area outline. */
public class PoiDetailInfo {
    public RpcPoi mainPoint;
    public SelectedPoiInfo selectedPoi;
    public ArrayList<RpcPoi> subPois;
    public ArrayList<LatLng> polygon;
}
