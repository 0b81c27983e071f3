package com.didi.navi.outer.navigation;

/** The order a navigation belongs to: its id, business type and trip stage (scene holds the same stage). */
public class NavigationExtendInfo {
    public String orderId;
    public String bizType;
    public int orderStage;
    public int scene;

    public NavigationExtendInfo() {
    }

    public NavigationExtendInfo(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.scene = orderStage;
    }

    @Override
    public String toString() {
        return "NavigationExtendInfo{orderId=" + orderId + ", bizType=" + bizType + ", orderStage=" + orderStage + "}";
    }
}
