package com.didi.map.synctrip.sdk.endservice.model;

public class OrderTrajRequest {
    public byte[] toByteArray() { return null; }
}
