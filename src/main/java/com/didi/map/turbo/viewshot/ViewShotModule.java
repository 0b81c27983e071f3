package com.didi.map.turbo.viewshot;

public class ViewShotModule {
}
