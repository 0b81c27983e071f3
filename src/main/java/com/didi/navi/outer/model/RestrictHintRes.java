package com.didi.navi.outer.model;

/** Whether the route meets a driving restriction (the engine's restriction status code). */
public class RestrictHintRes {
    private final int restrictStatus;

    public RestrictHintRes(int restrictStatus) {
        this.restrictStatus = restrictStatus;
    }

    public int getRestrictStatus() {
        return restrictStatus;
    }

    @Override
    public String toString() {
        return "RestrictHintRes{status=" + restrictStatus + "}";
    }
}
