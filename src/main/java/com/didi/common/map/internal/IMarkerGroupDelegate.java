package com.didi.common.map.internal;

/** The engine side of a MarkerGroup on a Map. */
public interface IMarkerGroupDelegate extends IMapElementDelegate {
}
