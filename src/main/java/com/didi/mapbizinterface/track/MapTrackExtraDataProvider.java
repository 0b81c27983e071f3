package com.didi.mapbizinterface.track;

public class MapTrackExtraDataProvider {
}
