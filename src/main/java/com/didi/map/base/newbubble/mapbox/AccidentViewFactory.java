package com.didi.map.base.newbubble.mapbox;

public class AccidentViewFactory {
}
