package com.didi.map.sdk.assistant.nav;

import com.sdk.poibase.model.RpcPoiBaseInfo;
import java.util.List;

/**
 * The self-driving page the assistant runs on.
 */
public interface ISelfDrivingPageInfo {

    RpcPoiBaseInfo getEndPoi();

    String getPageName();

    RpcPoiBaseInfo getStartPoi();

    List<RpcPoiBaseInfo> getWayPois();
}
