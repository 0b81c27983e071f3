package com.didi.map.synctrip.sdk.view;

public class FontScaleContextWrapper {
}
