package com.didi.map.sdk.sharetrack.soso.inner;

public class NavUserDataManager {
}
