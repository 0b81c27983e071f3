package com.didi.sdk.push.manager;

/** Stands in for the push SDK's channel names: which push service a message came through. */
public enum DPushType {
    TENCENT_PUSH("tencent"),
    MSGGATE_PUSH("msggate"),
    GEITUI_PUSH("getui"),
    HUAWEI_PUSH("huawei"),
    XIAOMI_PUSH("xiaomi"),
    OPPO_PUSH("oppo"),
    VIVO_PUSH("vivo"),
    FCM_PUSH("fcm"),
    EXTERNAL_PUSH("external");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
