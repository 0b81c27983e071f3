package com.didi.map.outer.model;

/** Options for how the map shows the user's own location (given to DidiMap.setMyLocationOption). */
public class MyLocationOption {
}
