package com.didi.common.map.model;

/** Which kind of bubble a map tap hit. */
public enum ClickFlag {
    NONE,
    MAIN_BUBBLE_CLICK,
    TRIP_BUBBLE_CLICK
}
