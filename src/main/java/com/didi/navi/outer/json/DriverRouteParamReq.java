package com.didi.navi.outer.json;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.List;

/** The driver, order and points of a driver route request, made with {@link Builder}. */
public class DriverRouteParamReq {
    public String ticket;
    public String phoneNum;
    public String driverId;
    public String passengerId;
    public String traverId;
    public String clientVersion;
    public String didiVersion;
    public String cityId;
    public int bizType;
    public int source;
    public String orderId;
    public int orderStage;
    public int sceneType;
    public String dispatchid;
    public String dispatchtype;
    public String dispatchId;
    public String dispatchType;
    public String plateNumber;
    public Integer pointSource;
    public String toName;
    public String toUID;
    public String tripId;
    public boolean autoStartNavi;
    public String defaultNaviEngine;
    public String psgMultiRouteTraceId;
    public NavigationGpsDescriptor startLocation;
    public NavigationGpsDescriptor endLocation;
    public List<OrderPoint> orderPoints;

    /** An order's pick-up or drop-off point on the route; -1 leaves a number unset. */
    public static class OrderPoint {
        public LatLng point;
        public long orderId = -1;
        public int odType = -1;
        public int pointType = -1;

        public OrderPoint() {
        }

        public OrderPoint(LatLng point, long orderId, int odType, int pointType) {
            this.point = point;
            this.orderId = orderId;
            this.odType = odType;
            this.pointType = pointType;
        }
    }

    public boolean hasLocations() {
        return startLocation != null && endLocation != null;
    }

    @Override
    public String toString() {
        return "DriverRouteParamReq{orderId=" + orderId + ", orderStage=" + orderStage + ", bizType=" + bizType
                + ", source=" + source + ", sceneType=" + sceneType + ", driverId=" + driverId + "}";
    }

    public static class Builder {
        private final DriverRouteParamReq r = new DriverRouteParamReq();

        public Builder ticket(String v) { r.ticket = v; return this; }
        public Builder phoneNum(String v) { r.phoneNum = v; return this; }
        public Builder driverId(String v) { r.driverId = v; return this; }
        public Builder passengerId(String v) { r.passengerId = v; return this; }
        public Builder traverId(String v) { r.traverId = v; return this; }
        public Builder clientVersion(String v) { r.clientVersion = v; return this; }
        public Builder didiVersion(String v) { r.didiVersion = v; return this; }
        public Builder cityId(String v) { r.cityId = v; return this; }
        public Builder bizType(int v) { r.bizType = v; return this; }
        public Builder source(int v) { r.source = v; return this; }
        public Builder orderId(String v) { r.orderId = v; return this; }
        public Builder orderStage(int v) { r.orderStage = v; return this; }
        public Builder sceneType(int v) { r.sceneType = v; return this; }
        public Builder autoNav(boolean v) { r.autoStartNavi = v; return this; }
        public Builder naviEngine(String v) { r.defaultNaviEngine = v; return this; }
        public Builder multiRouteTraceId(String v) { r.psgMultiRouteTraceId = v; return this; }
        public Builder from(NavigationGpsDescriptor v) { r.startLocation = v; return this; }
        public Builder to(NavigationGpsDescriptor v) { r.endLocation = v; return this; }
        public Builder wayPoints(List<OrderPoint> v) { r.orderPoints = v; return this; }

        public DriverRouteParamReq build() {
            return r;
        }
    }
}
