package com.didi.map.synctrip.sdk.endservice.model;

public class OrderTrajResponse {
    public Object trajs;
}
