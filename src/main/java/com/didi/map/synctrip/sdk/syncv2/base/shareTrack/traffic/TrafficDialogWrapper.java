package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

public class TrafficDialogWrapper {
}
