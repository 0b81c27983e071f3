package com.didi.common.map.model;

/** A map label (POI annotation) that was tapped, as the common map's click listeners report it. */
public class MapAnnotation {
}
