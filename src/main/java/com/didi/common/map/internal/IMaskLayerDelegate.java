package com.didi.common.map.internal;

/** The engine side of a MaskLayer on a Map. */
public interface IMaskLayerDelegate extends IMapElementDelegate {
}
