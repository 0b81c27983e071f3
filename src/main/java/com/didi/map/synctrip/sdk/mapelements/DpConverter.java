package com.didi.map.synctrip.sdk.mapelements;

public class DpConverter {
}
