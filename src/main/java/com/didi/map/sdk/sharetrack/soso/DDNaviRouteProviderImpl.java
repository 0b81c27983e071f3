package com.didi.map.sdk.sharetrack.soso;

public class DDNaviRouteProviderImpl {
}
