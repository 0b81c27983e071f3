package com.didi.common.map.internal;

/** Marks the engine side of a HeatOverlay on a Map; the adapters only hold the engine object. */
public interface IHeatOverlayDelegate {
}
