package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.map.sdk.proto.passenger.OrderType;
import com.didi.map.sdk.proto.passenger.PsgMultiRouteNotice;
import com.didi.map.sdk.proto.passenger.PsgMultiRoutePopupInfo;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;

import java.io.Serializable;
import java.util.List;

/** The routes the chooser shows, as the model made them from the server's answer. */
public class PsgMultiRouteResponse implements Serializable {
    public int ret;
    public String msg;
    public long logId;
    public long groupId;
    public long routeNum;
    public int orderStage;
    public int updateReason;
    public OrderType orderType;
    public boolean isFromCache;
    public boolean isNeedRefresh;
    public boolean isNeedRouteInfo;
    public String tipsContent;
    public String cardFooter;
    public String preferMarkedToast;
    public RoutePreferPrompt routePreferPrompt;
    public PsgMultiRoutePopupInfo popupInfo;
    public List<PsgMultiRouteNotice> noticeList;
    public MDriverLocation driverLocation;
    public PsgSelectedRouteInfo selectedRouteInfo;
    public List<MRoute> routes;
}
