package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.BannerInfo;
import com.didi.map.sdk.proto.passenger.CardRouteTip;

import java.io.Serializable;
import java.util.ArrayList;

/** One route the chooser shows: its line, traffic, names, and the texts of its tab. */
public class MRoute implements Serializable {
    public long routeId;
    public String routeLabel;
    public String cardHeader;
    /** The eta as text (e.g. "12分钟") and in seconds. */
    public String eta;
    public int sourceEta;
    /** The distance as text (e.g. "3.5公里") and in meters. */
    public String distance;
    public int sourceDistance;
    public float estimatePrice;
    public String priceInfo;
    public MRouteFeature routeFeature;
    public ArrayList<LatLng> routePoints;
    public ArrayList<MRouteTrafficItem> routeTrafficItems;
    public ArrayList<MRouteNameItem> routeNameItems;
    public boolean isCollect;
    public long logId;
    public CardRouteTip cardTip;
    public BannerInfo bannerInfo;

    /** The scene of the route's explain banner, 0 when it has none. */
    public int getSceneType() {
        if (bannerInfo == null || bannerInfo.sceneType == null) {
            return 0;
        }
        return bannerInfo.sceneType;
    }

    @Override
    public String toString() {
        return "MRoute{routeId=" + routeId + ", routeLabel=" + routeLabel + ", eta=" + eta + ", distance=" + distance + "}";
    }
}
